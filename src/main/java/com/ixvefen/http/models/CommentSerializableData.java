/*
 * Holds one comment entry with exhibit id, exhibit name, image url, datatime and content, all
 * strings, which Gson fills from keys of the same names.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable lets instances pass through Java object serialization. This works
 * because every field is a String, which is itself serializable. Adding a field of a
 * non-serializable type would make serialization throw NotSerializableException.
 */
public class CommentSerializableData implements Serializable {

    private String exhibit_id;
    private String exhibitname;
    private String imageurl;
    private String datatime;
    private String content;

    public static CommentSerializableData objectFromData(String str) {

        return new Gson().fromJson(str, CommentSerializableData.class);
    }

    /**
     * Expects a top-level JSON array; a single object there makes Gson throw JsonSyntaxException.
     */
    public static List<CommentSerializableData> arrayCommentSerializableDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<CommentSerializableData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public void setExhibitname(String exhibitname) {
        this.exhibitname = exhibitname;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }

    public String getExhibitname() {
        return exhibitname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDatatime() {
        return datatime;
    }

    public String getContent() {
        return content;
    }
}
