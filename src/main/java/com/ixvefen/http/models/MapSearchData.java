/*
 * Wraps a list of map search results under res, with plain accessors and no parsing.
 */
package com.ixvefen.http.models;

import java.util.List;

public class MapSearchData {


    private List<MapSearchEntity> res;

    public List<MapSearchEntity> getRes() {
        return res;
    }

    public void setRes(List<MapSearchEntity> res) {
        this.res = res;
    }



}
