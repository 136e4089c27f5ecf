/*
 * Plain data object for the feedback request. Gson writes each private field under its own name,
 * so renaming type, contact or content renames the JSON key sent. The feedback call sends it
 * without a token.
 */
package com.ixvefen.http.postData;

/**
 * Feedback request body; type is "email" or "phone" after the contact.
 */
public class SystemFeedback {
    private String type;
    private String contact;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
