/*
 * Holds the four strings of a payment prepay exchange, with a getter and setter for each. No field
 * is checked or defaulted, so any field never set reads as null.
 */
package com.ixvefen.mesumeguidepro.activity.home;

/**
 * Fields WxPayXmlCodec reads from a prepay reply (nonce_str, sign, prepay_id) and the id it writes.
 */
public class PrepayInfo {
    private String id;
    private String nonceStr;
    private String sign;
    private String prepayId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
