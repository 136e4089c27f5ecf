/*
 * Models a JSON response holding a list res of entries, each with a name, url and pic string,
 * parsed with Gson. The outer class and the nested ResEntity both offer objectFromData for one
 * JSON object and an array method for a JSON array, each creating a new Gson per call. Parsing the
 * outer object fills res with ResEntity instances because the field's declared generic type tells
 * Gson the element class.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class  XunBaoData {
    private List<ResEntity> res;
    public static XunBaoData objectFromData(String str) {

        return new Gson().fromJson(str, XunBaoData.class);
    }

    public static List<XunBaoData> arrayXunBaoDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<XunBaoData> element type available
        // at runtime for Gson.
        Type listType = new TypeToken<ArrayList<XunBaoData>>() {}.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setRes(List<ResEntity> res) {
        this.res = res;
    }
    public List<ResEntity> getRes() {
        return res;
    }

    public static class ResEntity {
        private String name;
        private String url;
        private String pic;

        public static ResEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResEntity.class);
        }

        public static List<ResEntity> arrayResEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResEntity>>() {}.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setName(String name) {
            this.name = name;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setPic(String pic) {
            this.pic = pic;
        }
        public String getName() {
            return name;
        }
        public String getUrl() {
            return url;
        }
        public String getPic() {
            return pic;
        }
    }
}
