/*
 * Wraps a list of comment records in res, a package-private field that code in the same package
 * can also reach directly.
 */
package com.ixvefen.http.models;

import java.util.List;

public class MyCommentsData {
    List<MyCommentsEntity> res;

    public List<MyCommentsEntity> getRes() {
        return res;
    }

    public void setRes(List<MyCommentsEntity> res) {
        this.res = res;
    }
}
