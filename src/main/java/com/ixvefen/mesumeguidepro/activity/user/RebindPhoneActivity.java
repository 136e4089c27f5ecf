/*
 * Lets a user replace the phone number on their account after SMS verification. The send-code
 * button checks the number, starts a 60-second SmsCodeTimer that locks the button, and asks the
 * SMS SDK for a code, keeping the returned message id. The finish button sends the typed code,
 * that id, the number and the token to bindPhone. On success it updates the cached user info,
 * returns the number to the caller with result code 1 and closes. SmsCodeTimer controls the
 * button's text and clickability, and onDestroy cancels it.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.postData.BindPhonenum;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseSimpleActivity;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.util.ErrorMessages;

public class RebindPhoneActivity extends BaseSimpleActivity {
    private TextView cancelButton, finishButton;
    private Button sendCodeButton;
    private EditText codeInput, phoneInput;
    /**
     * Holds this activity so the anonymous listeners can show toasts and build the subscriber.
     */
    private Context context;
    private SmsCodeTimer countDownTimer;
    /**
     * Set only by getCodeSuccess. It is null until a code request succeeds and is sent as is by
     * the finish button.
     */
    private String messageId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context= this;
        setContentView(R.layout.dialog_rebind_phone);
        // Created on the main thread in onCreate, so postDelayed runs its Runnable on the UI
        // thread, which the toast and button changes require.
        final Handler handler = new Handler();
        // 60000 ms with 1000 ms ticks gives about one label update per second for a minute.
        countDownTimer = new SmsCodeTimer(60000,1000);
        cancelButton = findViewById(R.id.cancel);
        sendCodeButton = findViewById(R.id.send_identifyincode);
        codeInput = findViewById(R.id.identifyincode);
        finishButton = findViewById(R.id.finish);
        phoneInput = findViewById(R.id.editPhone);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionTracker.track();
                final String phone = phoneInput.getText().toString();

                // Only an 11-digit mobile number is accepted
                if (phone.length() == 11 ) {

                    // The timer starts before the request, so the button is locked while the
                    // request is pending.
                    countDownTimer.start();

                    // The SDK's resend interval is set to 60000 ms, matching the timer's length.
                    SMSSDK.getInstance().setIntervalTime(60000);
                    SMSSDK.getInstance().getSmsCodeAsyn(phone, "1", new SmscodeListener() {
                        @Override
                        public void getCodeSuccess(String id) {
                            // Stored for the finish button, which needs it to pair the typed code
                            // with this request.
                            messageId = id;

                        }

                        @Override
                        public void getCodeFail(final int errorCode, String errorMessage) {
                            // After a 2-second delay, shows the error text for the code, then
                            // cancels the timer. onFinish is called by hand because cancel does
                            // not call it, and onFinish restores the button's label and
                            // clickability.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, ErrorMessages.getMessage(errorCode), Toast.LENGTH_LONG).show();
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                }
                            }, 2000);
                        }
                    });
                } else {
                    Toast.makeText(RebindPhoneActivity.this, RebindPhoneActivity.this.getString(R.string.pleasephone), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionTracker.track();
                // Closes without setting a result.
                RebindPhoneActivity.this.finish();

            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionTracker.track();
                ResultCallback<String> bindPhoneCallback = new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Updates the in-memory user info so other screens reading AppState see
                        // the new number.
                        AppState.userInfo.setPhone(phoneInput.getText().toString());
                        // The caller receives result code 1 with the new number under "phone".
                        setResult(1,new Intent().putExtra("phone",phoneInput.getText().toString()));
                        Toast.makeText(context,context.getString(R.string.change_su),Toast.LENGTH_LONG).show();
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                };
                BindPhonenum bindPhonenum = new BindPhonenum();
                
                // The bind request combines the typed code, the id from the code request, the
                // number and a fixed type of 1.
                bindPhonenum.setDynamiccode(codeInput.getText().toString());
                bindPhonenum.setMessageid(messageId);
                bindPhonenum.setPhonenum(phoneInput.getText().toString());
                bindPhonenum.setType(1);

                new ApiService().bindPhone(new ProgressSubscriber<String>(bindPhoneCallback, context),
                        AppState.token, bindPhonenum);


            }
        });
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from changing the button after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * A non-static inner class, so its callbacks can reach sendCodeButton.
     */
    private class SmsCodeTimer extends CountDownTimer {
        SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Integer division drops the milliseconds. For example, 45300 ms remaining shows "45".
            String secondsLeft = "" + millisUntilFinished / 1000;
            sendCodeButton.setText(secondsLeft);
        }
        @Override
        public void onFinish() {
            // Restores the original label. It runs at the end of the countdown, and it is also
            // called directly after an SMS failure.
            sendCodeButton.setText(getString(R.string.getcode));
            sendCodeButton.setClickable(true);
        }
    }
}
