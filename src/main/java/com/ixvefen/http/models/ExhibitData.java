/*
 * Models one exhibit as returned for fetchExhibitData and fetchCollectionExhibit: names, location,
 * size, like count, share url, description, images, an optional video and a list of audio entries.
 * Gson fills every field from the JSON key of the same name, including the nested VideoEntity and
 * AudioEntity objects. Absent keys leave object fields null and numbers at zero, so video, images
 * and audio may be null.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExhibitData {

    private String exhibit_id;
    private String exhibition_name;
    private String location;
    private String name;
    /**
     * size stays a string as sent; no unit or number is parsed from it.
     */
    private String size;
    private int like;
    private String share_url;
    /**
     * is_favorited and ispaid are doubles, so a JSON 1 arrives as 1.0, and a 0 or a missing key as
     * 0.0. A JSON true or false in these keys fails parsing.
     */
    private double is_favorited;
    /**
     * A Java field cannot start with a digit, so the leading underscore is part of the name, and
     * the JSON key must be _3d_url exactly.
     */
    private String _3d_url;
    private String description;
    private VideoEntity video;
    private double ispaid;
    /**
     * images is a list of plain strings, while audio holds structured entries with a type and a
     * file name.
     */
    private List<String> images;
    private List<AudioEntity> audio;

    public static ExhibitData objectFromData(String str) {

        return new Gson().fromJson(str, ExhibitData.class);
    }

    public static List<ExhibitData> arrayExhibitDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<ExhibitData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public void setExhibition_name(String exhibition_name) {
        this.exhibition_name = exhibition_name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * like is an int count. Unlike CommentsEntity, there is no boolean overload of setLike here.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setIs_favorited(double is_favorited) {
        this.is_favorited = is_favorited;
    }

    public void set_3d_url(String _3d_url) {
        this._3d_url = _3d_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public void setIspaid(double ispaid) {
        this.ispaid = ispaid;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setAudio(List<AudioEntity> audio) {
        this.audio = audio;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }

    public String getExhibition_name() {
        return exhibition_name;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getLike() {
        return like;
    }

    public String getShare_url() {
        return share_url;
    }

    public double getIs_favorited() {
        return is_favorited;
    }

    public String get_3d_url() {
        return _3d_url;
    }

    public String getDescription() {
        return description;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public double getIspaid() {
        return ispaid;
    }

    public List<String> getImages() {
        return images;
    }

    public List<AudioEntity> getAudio() {
        return audio;
    }

    /**
     * Nested object under the video key, with a videourl string and an img string.
     */
    public static class VideoEntity {

        private String videourl;
        private String img;

        public static VideoEntity objectFromData(String str) {

            return new Gson().fromJson(str, VideoEntity.class);
        }

        public static List<VideoEntity> arrayVideoEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<VideoEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * One element of the audio array: audiotype and filename strings, kept as sent; nothing here
     * resolves the file.
     */
    public static class AudioEntity {

        private String audiotype;
        private String filename;

        public static AudioEntity objectFromData(String str) {

            return new Gson().fromJson(str, AudioEntity.class);
        }

        public static List<AudioEntity> arrayAudioEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<AudioEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setAudiotype(String audiotype) {
            this.audiotype = audiotype;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getAudiotype() {
            return audiotype;
        }

        public String getFilename() {
            return filename;
        }
    }
}
