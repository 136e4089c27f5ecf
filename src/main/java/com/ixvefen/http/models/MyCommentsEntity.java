/*
 * Plain holder of one comment: exhibit id and name, image URL, a time string and the comment text,
 * with getters and setters that check nothing.
 */
package com.ixvefen.http.models;

public class MyCommentsEntity {

    private String exhibit_id;
    private String exhibitname;
    private String imageurl;
    /**
     * Spelled datatime, unlike datetime in FavoriteExhibitsEntity; under key-matching JSON
     * binding, renaming it would drop the value.
     */
    private String datatime;
    private String content;

    public String getExhibit_id() {
        return exhibit_id;
    }


    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getExhibitname() {
        return exhibitname;
    }

    public void setExhibitname(String exhibitname) {
        this.exhibitname = exhibitname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
