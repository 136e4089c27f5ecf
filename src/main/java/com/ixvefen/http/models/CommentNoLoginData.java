/*
 * Models a JSON object whose exhibit_ids key holds a list of comment entries, each with exhibit
 * id, name, image url, datatime and content strings. Gson maps each key to the field of the same
 * name, including the underscored ones. Renaming a field therefore breaks parsing silently: the
 * field just stays null.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentNoLoginData {


    /**
     * Despite its key, this list holds whole entries rather than bare ids. Compare
     * CollectionNoToken, whose exhibit_ids is a list of strings.
     */
    private List<ExhibitIdsEntity> exhibit_ids;

    public static CommentNoLoginData objectFromData(String str) {

        return new Gson().fromJson(str, CommentNoLoginData.class);
    }

    public static List<CommentNoLoginData> arrayCommentNoLoginDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<CommentNoLoginData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setExhibit_ids(List<ExhibitIdsEntity> exhibit_ids) {
        this.exhibit_ids = exhibit_ids;
    }

    public List<ExhibitIdsEntity> getExhibit_ids() {
        return exhibit_ids;
    }

    /**
     * Has the same five fields as CommentSerializableData, but does not implement Serializable.
     */
    public static class ExhibitIdsEntity {
        private String exhibit_id;
        private String exhibitname;
        private String imageurl;
        /**
         * datatime is kept as the raw string from the reply; no date parsing happens here.
         */
        private String datatime;
        private String content;

        public static ExhibitIdsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ExhibitIdsEntity.class);
        }

        public static List<ExhibitIdsEntity> arrayExhibitIdsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ExhibitIdsEntity>>() {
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
}
