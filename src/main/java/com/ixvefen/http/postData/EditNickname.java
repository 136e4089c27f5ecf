package com.ixvefen.http.postData;

/**
 * Request body for a nickname edit; no caller sets a field of it.
 */
public class EditNickname {
}
