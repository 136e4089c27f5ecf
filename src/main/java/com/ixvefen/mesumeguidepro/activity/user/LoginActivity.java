/*
 * Sends an SMS code to the typed phone number through the JPush SMS SDK and keeps the message id
 * the SDK returns. On login it posts the phone, that message id and the typed code as a login of
 * type "1". On success the returned token goes into AppState.token, then a second request fetches
 * the user. userCallback stores that user in AppState.userInfo, shows a toast and finishes the
 * screen. Login uses whatever messageId an earlier send left, so the send must succeed before the
 * login request can carry an id.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.postData.Login;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.util.ErrorMessages;

/**
 * Signs in with a phone number and an SMS code; the token and then the user are kept in AppState.
 */
public class LoginActivity extends BaseActivity {

    EditText phoneInput;
    EditText codeInput;
    Button sendCodeButton;
    Button loginButton;
    /**
     * Set only when the SDK reports a sent code; it stays null until then, and each later
     * successful send replaces it.
     */
    String messageId;

    @Override
    public void setupContentView() {
        titleText = getString(R.string.menu_login);
        setContentView(R.layout.activity_login);
        phoneInput = findViewById(R.id.login_phone);
        codeInput = findViewById(R.id.login_code);
        sendCodeButton = findViewById(R.id.login_send_code);
        loginButton = findViewById(R.id.login_submit);
    }

    @Override
    public void initData() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTracker.track();
                String phone = phoneInput.getText().toString();
                // Only the length is checked: any 11 characters go through, and anything else
                // stops with a toast and no SMS request.
                if (phone.length() != 11) {
                    Toast.makeText(context, getString(R.string.pleasephone), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is requested asynchronously; success or failure comes back through this
                // listener, not as a return value.
                SMSSDK.getInstance().getSmsCodeAsyn(phone, "1", new SmscodeListener() {
                    @Override
                    public void getCodeSuccess(String id) {
                        messageId = id;
                    }

                    @Override
                    public void getCodeFail(int errorCode, String errorMessage) {
                        // The SDK's numeric error code is turned into readable text by
                        // ErrorMessages.
                        Toast.makeText(context, ErrorMessages.getMessage(errorCode), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTracker.track();
                login();
            }
        });
    }

    private void login() {
        ResultCallback<LoginToken> loginCallback = new ResultCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken loginToken) {
                // The token is stored before the user request is made, so it is already in
                // AppState by then; fetchUser takes no token argument.
                AppState.token = loginToken.getToken();
                new ApiService().fetchUser(new ProgressSubscriber<UserData>(userCallback, context));
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        Login login = new Login();
        login.setLoginid(phoneInput.getText().toString());
        login.setMessageid(messageId);
        login.setDynamiccode(codeInput.getText().toString());
        login.setType("1");
        new ApiService().login(new ProgressSubscriber<LoginToken>(loginCallback, context), login);
    }

    /**
     * A field initialiser runs when the activity is constructed, so this callback exists before
     * any click can reach login() and use it from loginCallback.
     */
    private ResultCallback<UserData> userCallback = new ResultCallback<UserData>() {
        @Override
        public void onSuccess(UserData userData) {
            AppState.userInfo = userData;
            Toast.makeText(context, getString(R.string.login_success), Toast.LENGTH_LONG).show();
            // Finishing returns to the screen beneath, such as the menu that redirected here from
            // favourites.
            finish();
        }

        @Override
        public void onError(Throwable e) {
        }
    };
}
