/*
 * Models a JSON document whose ibeacons array lists beacon entries, each holding uuid, major,
 * minor, exhibit id, exhibit name and distance as strings. Static factories on both the outer and
 * the nested class parse a JSON string with a new Gson instance, either as one object or as a
 * top-level array. Gson fills fields by name through reflection, so a key absent from the JSON
 * leaves its field null.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Ibeacon {

    private List<IbeaconsEntity> ibeacons;

    public static Ibeacon objectFromData(String str) {

        // Malformed JSON makes Gson throw a JsonSyntaxException, and a null input yields null.
        return new Gson().fromJson(str, Ibeacon.class);
    }

    public static List<Ibeacon> arrayIbeaconFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<Ibeacon> type argument at runtime,
        // which a plain class literal would lose to erasure; the input must be a JSON array, not
        // an object.
        Type listType = new TypeToken<ArrayList<Ibeacon>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setIbeacons(List<IbeaconsEntity> ibeacons) {
        this.ibeacons = ibeacons;
    }

    public List<IbeaconsEntity> getIbeacons() {
        return ibeacons;
    }

    public static class IbeaconsEntity {

        private String uuid;
        private String major;
        private String minor;
        private String exhibit_id;
        private String exhibit_name;
        /**
         * distance arrives as a string, so any numeric comparison needs the caller to parse it
         * first.
         */
        private String distance;

        public static IbeaconsEntity objectFromData(String str) {

            return new Gson().fromJson(str, IbeaconsEntity.class);
        }

        public static List<IbeaconsEntity> arrayIbeaconsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<IbeaconsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setMinor(String minor) {
            this.minor = minor;
        }

        public void setExhibit_id(String exhibit_id) {
            this.exhibit_id = exhibit_id;
        }

        public void setExhibit_name(String exhibit_name) {
            this.exhibit_name = exhibit_name;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getUuid() {
            return uuid;
        }

        public String getMajor() {
            return major;
        }

        public String getMinor() {
            return minor;
        }

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getExhibit_name() {
            return exhibit_name;
        }

        public String getDistance() {
            return distance;
        }
    }
}
