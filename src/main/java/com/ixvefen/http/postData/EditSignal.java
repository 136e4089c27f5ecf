package com.ixvefen.http.postData;

/**
 * Request body for a signature edit; no caller sets a field of it.
 */
public class EditSignal {
}
