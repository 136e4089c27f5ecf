/*
 * Holds a list of favorite-exhibit records under a single res field, with plain accessors and no
 * parsing of its own.
 */
package com.ixvefen.http.models;

import java.util.List;

public class FavoriteExhibitsData {


    private List<FavoriteExhibitsEntity> res;

    public List<FavoriteExhibitsEntity> getRes() {
        return res;
    }

    public void setRes(List<FavoriteExhibitsEntity> res) {
        this.res = res;
    }


}
