/*
 * Parses a JSON object whose maps array lists floor maps, each with floor, flag, mapid and
 * filename, using Gson reflection keyed by field name. Both classes have factories for a single
 * object and for a top-level JSON array, and each call builds a new Gson.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MapData {


    private List<MapsEntity> maps;

    public static MapData objectFromData(String str) {

        return new Gson().fromJson(str, MapData.class);
    }

    public static List<MapData> arrayMapDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<MapData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setMaps(List<MapsEntity> maps) {
        this.maps = maps;
    }

    public List<MapsEntity> getMaps() {
        return maps;
    }

    public static class MapsEntity {
        private String floor;
        /**
         * flag is a double: a missing key gives 0.0 and an integer such as 1 becomes 1.0, so exact
         * equality tests against whole numbers still hold.
         */
        private double flag;
        /**
         * mapid is a string here, unlike the int mapid in MarkInfo, so matching the two requires
         * converting one side.
         */
        private String mapid;
        private String filename;

        public static MapsEntity objectFromData(String str) {

            return new Gson().fromJson(str, MapsEntity.class);
        }

        public static List<MapsEntity> arrayMapsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<MapsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setFlag(double flag) {
            this.flag = flag;
        }

        public void setMapid(String mapid) {
            this.mapid = mapid;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFloor() {
            return floor;
        }

        public double getFlag() {
            return flag;
        }

        public String getMapid() {
            return mapid;
        }

        public String getFilename() {
            return filename;
        }
    }
}
