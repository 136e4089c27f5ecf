/*
 * Holds one exhibit_id string with a getter and setter, null until set.
 */
package com.ixvefen.http.postData;

public class LikeExhibit {
    private String exhibit_id;

    public String getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }
}
