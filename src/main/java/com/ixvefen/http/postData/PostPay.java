package com.ixvefen.http.postData;

/**
 * Payment request body; no caller sets a field of it.
 */
public class PostPay {
}
