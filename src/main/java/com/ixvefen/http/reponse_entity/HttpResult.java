/*
 * Generic wrapper that Gson fills from a server reply: a numeric code, a message and a payload of
 * type T.
 */
package com.ixvefen.http.reponse_entity;

import com.google.gson.annotations.SerializedName;

public class HttpResult<T> {//服务器返回的数据解析
    /**
     * The code can come from either a "code" or a "reponsecode" key, and the message from "error"
     * or "reponsemessage"; when serializing, Gson writes the first name of each pair.
     */
    @SerializedName(value="code", alternate={"reponsecode"})
    private int reponsecode;
    @SerializedName(value="error", alternate={"reponsemessage"})
    private String reponsemessage;
    private T data;

    public void setReponsecode(int reponsecode) {
        this.reponsecode = reponsecode;
    }

    public void setReponsemessage(String reponsemessage) {
        this.reponsemessage = reponsemessage;
    }


    public int getReponsecode() {
        return reponsecode;
    }

    public String getReponsemessage() {
        return reponsemessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
