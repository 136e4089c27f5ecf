/*
 * Plain holder of a phone number, message id, dynamic code and an integer type, each with a getter
 * and setter and no checks, so values pass through unchanged.
 */
package com.ixvefen.http.postData;

public class BindPhonenum {
    private String phonenum;
    private String messageid;
    private String dynamiccode;
    /**
     * type is an int here, unlike the string type field in Login.
     */
    private int type;

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getDynamiccode() {
        return dynamiccode;
    }

    public void setDynamiccode(String dynamiccode) {
        this.dynamiccode = dynamiccode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
