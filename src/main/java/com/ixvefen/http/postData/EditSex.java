/*
 * Holds one sexstr string with a getter and setter, null until set.
 */
package com.ixvefen.http.postData;

public class EditSex {
    private String sexstr;

    public String getSexstr() {
        return sexstr;
    }

    public void setSexstr(String sexstr) {
        this.sexstr = sexstr;
    }
}
