/*
 * Carries the beacon info reply, a url string and a file_md5 string, which Gson fills from keys of
 * the same names. Nothing here downloads the url or checks the hash; the two values are only
 * stored and returned.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BeaconInfoData {

    private String url;
    private String file_md5;

    public static BeaconInfoData objectFromData(String str) {

        return new Gson().fromJson(str, BeaconInfoData.class);
    }

    public static List<BeaconInfoData> arrayBeaconInfoDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<BeaconInfoData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
