/*
 * Holds the parsed reply of the ads request: a res list of entries, each with title, url and pic
 * strings. Gson fills the fields by matching JSON keys to field names, so the keys must be exactly
 * res, title, url and pic. objectFromData parses one object, and arrayAdsFromData parses a JSON
 * array of them.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Ads {
    private List<ResEntity> res;

    public static Ads objectFromData(String str) {

        return new Gson().fromJson(str, Ads.class);
    }

    public static List<Ads> arrayAdsFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<Ads>, which a plain
        // class literal would lose to erasure. Null or empty input makes Gson return null.
        Type listType = new TypeToken<ArrayList<Ads>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setRes(List<ResEntity> res) {
        this.res = res;
    }

    public List<ResEntity> getRes() {
        return res;
    }

    public static class ResEntity {
        private String title;
        private String url;
        private String pic;

        public static ResEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResEntity.class);
        }

        public static List<ResEntity> arrayResEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }
}
