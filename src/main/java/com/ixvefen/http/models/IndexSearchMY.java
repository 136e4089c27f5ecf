/*
 * Parses a two-level JSON result: a res array of groups, each with an exhibition string and an
 * exhibits array of exhibit records. Each of the three classes offers objectFromData for a single
 * JSON object and an array variant for a top-level JSON array, and both build a fresh Gson on each
 * call. Gson maps each JSON key to the field of the same name, and the nested classes are static
 * so they can be created with no outer instance.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IndexSearchMY {

    private List<ResEntity> res;

    public static IndexSearchMY objectFromData(String str) {

        return new Gson().fromJson(str, IndexSearchMY.class);
    }

    /**
     * Expects a JSON array whose elements each have the outer shape with a res key; passing a
     * single object raises a JsonSyntaxException instead of returning a one-element list.
     */
    public static List<IndexSearchMY> arrayIndexSearchMYFromData(String str) {

        Type listType = new TypeToken<ArrayList<IndexSearchMY>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setRes(List<ResEntity> res) {
        this.res = res;
    }

    public List<ResEntity> getRes() {
        return res;
    }

    /**
     * Declared static so Gson and the factories below can create it with no enclosing
     * IndexSearchMY.
     */
    public static class ResEntity {

        private String exhibition;
        /**
         * Null when the group's JSON has no exhibits key, so code that iterates it needs a null
         * check.
         */
        private List<ExhibitsEntity> exhibits;

        public static ResEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResEntity.class);
        }

        public static List<ResEntity> arrayResEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setExhibition(String exhibition) {
            this.exhibition = exhibition;
        }

        public void setExhibits(List<ExhibitsEntity> exhibits) {
            this.exhibits = exhibits;
        }

        public String getExhibition() {
            return exhibition;
        }

        public List<ExhibitsEntity> getExhibits() {
            return exhibits;
        }

        public static class ExhibitsEntity {

            private String exhibit_id;
            /**
             * fileroot and filename are separate strings, and this class joins them into no path.
             */
            private String fileroot;
            private String type;
            private String filename;
            private String name;
            /**
             * lock is a double, so a JSON integer such as 1 is read as 1.0 and a missing key
             * leaves 0.0; a quoted value that is not numeric makes the whole parse fail.
             */
            private double lock;
            private String description;
            private String logourl;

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

            public void setFileroot(String fileroot) {
                this.fileroot = fileroot;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLock(double lock) {
                this.lock = lock;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setLogourl(String logourl) {
                this.logourl = logourl;
            }

            public String getExhibit_id() {
                return exhibit_id;
            }

            public String getFileroot() {
                return fileroot;
            }

            public String getType() {
                return type;
            }

            public String getFilename() {
                return filename;
            }

            public String getName() {
                return name;
            }

            public double getLock() {
                return lock;
            }

            public String getDescription() {
                return description;
            }

            public String getLogourl() {
                return logourl;
            }
        }
    }


}
