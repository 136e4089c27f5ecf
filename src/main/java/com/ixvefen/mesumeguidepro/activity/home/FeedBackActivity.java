/*
 * Collects a contact string and feedback text, checks that neither is empty, and submits them
 * through ApiService, closing the screen once the server call succeeds. The view fields are filled
 * by the binding class, which sends clicks on both input fields and the submit button to onClick.
 * Only the submit case acts on a click. A single SystemFeedback object is kept for the activity's
 * life and overwritten on every submit.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.postData.SystemFeedback;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.ActionTracker;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.submit)
    Button submit;
    SystemFeedback feedback = new SystemFeedback();
    private String mobileText;
    String contentText = "";

    @Override
    public void setupContentView() {
        titleText = getString(R.string.feedback);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.mobile,R.id.content,R.id.submit})
    public void onClick(View view) {
        // Tracking runs for every click, including the taps on the two text fields, which fall
        // through the switch without any other effect.
        ActionTracker.track();
        switch (view.getId()) {
            case R.id.submit:
                mobileText = mobile.getText().toString();
                contentText = content.getText().toString();
                // Only an exactly empty string is rejected, so text made only of spaces passes.
                // The contact is checked first, so when both fields are empty only the phone
                // prompt appears.
                if (mobileText.equals("")) {
                    Toast.makeText(this, getString(R.string.pleasephone), Toast.LENGTH_LONG).show();
                } else if (contentText.equals("")) {
                    Toast.makeText(this, getString(R.string.pleasefeed), Toast.LENGTH_LONG).show();
                } else {
                    // The contact type follows what was entered in the contact field
                    if(mobileText.contains("@")){
                        // An '@' anywhere in the text gives type email; any other text, letters
                        // included, is sent as phone.
                        feedback.setType("email");
                    }else
                        feedback.setType("phone");
                    feedback.setContact(mobileText);
                    feedback.setContent(contentText);
                    ResultCallback<String> callback = new ResultCallback<String>() {

                        @Override
                        public void onSuccess(final String result) {
                                    Toast.makeText(context, context.getString(R.string.feedback_su), Toast.LENGTH_LONG).show();
                            FeedBackActivity.this.finish();

                        }

                        @Override
                        public void onError(final Throwable e) {
                        }
                    };
                    // Each submit creates a new ApiService and passes the callback wrapped in a
                    // ProgressSubscriber built with the activity context.
                    new ApiService().submitFeedback(new ProgressSubscriber(callback, context), feedback);
                }
                break;
        }
    }
}
