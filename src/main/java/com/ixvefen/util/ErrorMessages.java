package com.ixvefen.util;

/**
 * Messages for the failure codes of an SMS code request.
 */
public class ErrorMessages {

    /**
     * Only the exact value "zh" gives Chinese; any other language gets the English text.
     */
    public static String getMessage(int code) {
        boolean zh = AppState.language.equals("zh");
        switch (code) {
            // asked again inside the resend interval
            case 2996:
                return zh ? "请求过于频繁，请稍后再试" : "Too many requests, please try again later";
            default:
                // Any other code shows the generic text followed by the raw code number.
                return (zh ? "获取验证码失败：" : "Could not get the SMS code: ") + code;
        }
    }
}
