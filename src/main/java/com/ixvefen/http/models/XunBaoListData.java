/*
 * Models a JSON response holding a museums list, each entry a MuseumsEntity with an integer
 * museum_id and a museum_name, read with Gson. The outer and nested classes each have
 * objectFromData for one object and an array parser for a JSON array, both creating a new Gson per
 * call. Field names must match the JSON keys exactly, since no SerializedName annotations map
 * them.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class  XunBaoListData {
    private List<MuseumsEntity> museums;
    public static XunBaoListData objectFromData(String str) {

        return new Gson().fromJson(str, XunBaoListData.class);
    }

    public static List<XunBaoListData> arrayXunBaoListDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<XunBaoListData>>() {}.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setMuseums(List<MuseumsEntity> museums) {
        this.museums = museums;
    }
    public List<MuseumsEntity> getMuseums() {
        return museums;
    }

    public static class MuseumsEntity {
        /**
         * museum_id is a primitive int, so a missing id reads as 0 rather than null.
         */
        private int museum_id;
        private String museum_name;

        public static MuseumsEntity objectFromData(String str) {

            return new Gson().fromJson(str, MuseumsEntity.class);
        }

        public static List<MuseumsEntity> arrayMuseumsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<MuseumsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public String getMuseum_name() {
            return museum_name;
        }
    }
}
