// Stand-in for the JPush SMS SDK: sends no SMS. A request answers with a new message id, or with
// a failure when the same number asks again inside the interval; answers arrive on the main
// thread.
package cn.jpush.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.jpush.sms.listener.SmscodeListener;

import java.util.HashMap;
import java.util.Map;

public class SMSSDK {
    /** Failure code for a request made again before the interval has passed. */
    private static final int CODE_TOO_FREQUENT = 2996;

    private static final SMSSDK instance = new SMSSDK();

    private final Map<String, Long> lastRequest = new HashMap<>();
    private long intervalTime = 30000;
    private int nextMessageId = 1;

    public static SMSSDK getInstance() {
        return instance;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public synchronized void getSmsCodeAsyn(String phone, String templateId, final SmscodeListener listener) {
        long now = SystemClock.elapsedRealtime();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Long last = lastRequest.get(phone);
        if (last != null && now - last < intervalTime) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.getCodeFail(CODE_TOO_FREQUENT, "SMS code requested again within the interval");
                }
            });
            return;
        }
        lastRequest.put(phone, now);
        final String messageId = String.valueOf(nextMessageId++);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getCodeSuccess(messageId);
            }
        });
    }
}
