/*
 * Parses a JSON object with an exhibits array, each exhibit described by id, exhibition title,
 * name, location, category name, list order, floor and image URL, all as strings. The outer and
 * nested classes each offer a Gson factory for one object and one for a top-level JSON array,
 * creating a new Gson on each call and binding keys to fields by exact name.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TopExhibitData {


    private List<ExhibitsEntity> exhibits;

    public static TopExhibitData objectFromData(String str) {

        return new Gson().fromJson(str, TopExhibitData.class);
    }

    /**
     * Needs a JSON array at the top level; the anonymous TypeToken keeps the
     * ArrayList<TopExhibitData> element type that erasure would otherwise drop.
     */
    public static List<TopExhibitData> arrayTopExhibitDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<TopExhibitData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setExhibits(List<ExhibitsEntity> exhibits) {
        this.exhibits = exhibits;
    }

    public List<ExhibitsEntity> getExhibits() {
        return exhibits;
    }

    public static class ExhibitsEntity {

        private String exhibit_id;
        private String exhibition_title;
        private String name;
        private String location;
        private String catename;
        /**
         * listorder is a string, so sorting by it compares text: "10" sorts before "9" unless the
         * caller parses it to a number first.
         */
        private String listorder;
        /**
         * floor is a string too, the same type as MapData.MapsEntity.floor, so the two can be
         * compared with equals without conversion.
         */
        private String floor;
        private String imageurl;

        public static ExhibitsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ExhibitsEntity.class);
        }

        public static List<ExhibitsEntity> arrayExhibitsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ExhibitsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setExhibit_id(String exhibit_id) {
            this.exhibit_id = exhibit_id;
        }

        public void setExhibition_title(String exhibition_title) {
            this.exhibition_title = exhibition_title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public void setListorder(String listorder) {
            this.listorder = listorder;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getExhibition_title() {
            return exhibition_title;
        }

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }

        public String getCatename() {
            return catename;
        }

        public String getListorder() {
            return listorder;
        }

        public String getFloor() {
            return floor;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
