/*
 * Parses a news list response: a res array of items, each with url, numeric id, creation date,
 * museum name, title and picture. Both classes expose Gson factories for one JSON object or a
 * top-level JSON array, each call creating a new Gson, and Gson binds keys to fields by exact
 * name.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsListEntity {

    private List<ResEntity> res;

    public static NewsListEntity objectFromData(String str) {

        return new Gson().fromJson(str, NewsListEntity.class);
    }

    /**
     * Returns the ArrayList built by Gson; a top-level JSON object instead of an array causes a
     * JsonSyntaxException.
     */
    public static List<NewsListEntity> arrayNewsListEntityFromData(String str) {

        Type listType = new TypeToken<ArrayList<NewsListEntity>>() {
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

        private String url;
        /**
         * Stored as a double, so an id like 12 becomes 12.0 and ids beyond 2^53 lose precision;
         * String.valueOf gives "12.0", so format it before using it as a text key.
         */
        private double museum_news_id;
        /**
         * A raw date string, with no parsing or ordering applied here.
         */
        private String createdate;
        private String museum_name;
        private String title;
        private String picture;

        public static ResEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResEntity.class);
        }

        public static List<ResEntity> arrayResEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMuseum_news_id(double museum_news_id) {
            this.museum_news_id = museum_news_id;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getUrl() {
            return url;
        }

        public double getMuseum_news_id() {
            return museum_news_id;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getMuseum_name() {
            return museum_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }
}
