package com.ixvefen.http.models;

/**
 * Museum info reply; no caller reads a field of it.
 */
public class MuseumInfo {
}
