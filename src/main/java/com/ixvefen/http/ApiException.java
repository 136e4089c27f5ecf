package com.ixvefen.http;

/**
 * Raised for a reply whose code is not the success code; carries the server's code and message.
 */
public class ApiException extends RuntimeException {
    private int code;

    public ApiException(int code, String message) {
        super(message);
        // Kept apart from the message so callers can branch on the server's code.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
