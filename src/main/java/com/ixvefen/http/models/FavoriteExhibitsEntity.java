/*
 * Plain holder of six string fields describing one exhibit entry, with getters and setters that do
 * no checks or conversions.
 */
package com.ixvefen.http.models;

public class FavoriteExhibitsEntity {

    /**
     * The field names use underscores and run-together words; if this class is filled by JSON
     * binding that matches keys to field names, each name must match its key exactly.
     */
    private String exhibit_id;
    private String name;
    private String catename;
    private String imageurl;
    private String exhibitdesc;
    /**
     * Kept as a raw string, so nothing here parses the date or checks its format.
     */
    private String datetime;



    public String getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getExhibitdesc() {
        return exhibitdesc;
    }

    public void setExhibitdesc(String exhibitdesc) {
        this.exhibitdesc = exhibitdesc;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


}
