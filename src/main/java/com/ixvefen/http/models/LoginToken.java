package com.ixvefen.http.models;

/**
 * Returned by login and token refresh; token is the JSON key.
 */
public class LoginToken {
    /**
     * Gson reads this by field name, so renaming it breaks parsing.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
