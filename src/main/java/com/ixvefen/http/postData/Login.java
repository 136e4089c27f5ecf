/*
 * Holds login fields: a login id, message id, dynamic code and type, all strings. Each field has a
 * getter and setter and no checks.
 */
package com.ixvefen.http.postData;

public class Login {
    private String loginid;
    private String messageid;
    private String dynamiccode;
    /**
     * type is a String here, while BindPhonenum keeps its type as an int.
     */
    private String type;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
