package com.ixvefen.http.models;

/**
 * News detail reply; no caller reads a field of it.
 */
public class NewsDetailEntity {
}
