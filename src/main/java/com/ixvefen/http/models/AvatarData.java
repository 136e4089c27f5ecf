/*
 * Parses the avatar upload reply, a single avatarurl string, with Gson. A missing avatarurl key
 * leaves the field null, and null or empty input to objectFromData yields null rather than an
 * object.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AvatarData {

    private String avatarurl;

    public static AvatarData objectFromData(String str) {

        return new Gson().fromJson(str, AvatarData.class);
    }

    public static List<AvatarData> arrayAvatarDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<AvatarData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getAvatarurl() {
        return avatarurl;
    }
}
