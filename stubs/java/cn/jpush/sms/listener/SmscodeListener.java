// Stand-in for the JPush SMS SDK: the result of a request for an SMS code.
package cn.jpush.sms.listener;

public interface SmscodeListener {
    void getCodeSuccess(String messageId);

    void getCodeFail(int errorCode, String errorMessage);
}
