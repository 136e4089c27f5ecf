/*
 * Holds one birthstr string with a getter and setter, null until set.
 */
package com.ixvefen.http.postData;

public class EditBirth {
    private String birthstr;

    public String getBirthstr() {
        return birthstr;
    }

    public void setBirthstr(String birthstr) {
        this.birthstr = birthstr;
    }
}
