package com.ixvefen.http.models;

/**
 * One map search hit: the same JSON keys as an exhibit search hit.
 */
public class MapSearchEntity extends SearchInfo {
}
