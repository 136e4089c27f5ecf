package com.ixvefen.http.models;

/**
 * WeChat pay reply; no caller reads a field of it.
 */
public class WechatPay {
}
