/*
 * Holds one exhibit_ids string with a getter and setter, stored exactly as given.
 */
package com.ixvefen.http.postData;

public class FavoriteExhibit {
    private String exhibit_ids;

    public String getExhibit_ids() {
        return exhibit_ids;
    }

    public void setExhibit_ids(String exhibit_ids) {
        this.exhibit_ids = exhibit_ids;
    }
}
