/*
 * Holds a list of exhibit id strings under the JSON key exhibit_ids, which Gson parses and builds.
 * An absent key leaves the list null rather than empty, so readers must check for null before
 * iterating.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectionNoToken {


    private List<String> exhibit_ids;

    public static CollectionNoToken objectFromData(String str) {

        return new Gson().fromJson(str, CollectionNoToken.class);
    }

    public static List<CollectionNoToken> arrayCollectionNoTokenFromData(String str) {

        Type listType = new TypeToken<ArrayList<CollectionNoToken>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setExhibit_ids(List<String> exhibit_ids) {
        this.exhibit_ids = exhibit_ids;
    }

    public List<String> getExhibit_ids() {
        return exhibit_ids;
    }

}
