package com.ixvefen.http.models;

/**
 * One map search hit; field names are the JSON keys.
 */
public class MapSearchEntity {
    private String name;
    private String description;
    private String logourl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }
}
