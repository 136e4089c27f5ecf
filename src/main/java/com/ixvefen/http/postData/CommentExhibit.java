package com.ixvefen.http.postData;

/**
 * Request body for a comment on an exhibit; field names become the JSON keys.
 */
public class CommentExhibit {
    /**
     * The field name is the JSON key exhibit_id; renaming it changes the request body.
     */
    private String exhibit_id;
    private String content;

    public String getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
