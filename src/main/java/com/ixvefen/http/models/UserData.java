/*
 * Holds a user profile read from or written to JSON with Gson: a token, nickname, phone, avatar
 * URL, sex, birth and title, all stored as strings. objectFromData parses one JSON object, and
 * arrayUserDataFromData parses a JSON array into a list; each call creates a new Gson instance.
 * Every field has a plain getter and setter. The token's accessors are named getTokenPay and
 * setTokenPay but still read and write the field token.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserData {
    private String token;
    /**
     * nickname and phone start as empty strings, so they stay empty rather than null when the JSON
     * has no such keys; the other fields start null.
     */
    private String nickname = "";
    private String phone="";
    private String avatarurl;
    private String sex;
    private String birth;
    private String personaltitle;
    // JSON转实体
    public static UserData objectFromData(String str) {
        return new Gson().fromJson(str, UserData.class);
    }
    // JSON转实体数组
    public static List<UserData> arrayUserDataFromData(String str) {
        // The anonymous TypeToken subclass keeps the ArrayList<UserData> type at runtime, so Gson
        // builds UserData elements instead of untyped maps.
        Type listType = new TypeToken<ArrayList<UserData>>() {}.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getTokenPay() {
        return token;
    }

    public void setTokenPay(String token) {
        this.token = token;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPersonaltitle(String personaltitle) {
        this.personaltitle = personaltitle;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }


    public String getAvatarurl() {
        return avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPersonaltitle() {
        return personaltitle;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }
}
