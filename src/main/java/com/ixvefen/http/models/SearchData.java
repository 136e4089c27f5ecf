/*
 * Wraps a list of search results under res, with plain accessors and no parsing.
 */
package com.ixvefen.http.models;

import java.util.List;

public class SearchData {
    private List<SearchInfo> res;

    public List<SearchInfo> getRes() {
        return res;
    }

    public void setRes(List<SearchInfo> res) {
        this.res = res;
    }
}
