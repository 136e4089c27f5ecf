/*
 * Plays a bundled help video and uses the isFirst flag in the "first" shared preferences, read as
 * true when unset, to decide where the user goes next. On a first run the button layout is hidden
 * and back is ignored. Finishing the video or calling next then opens RequestActivity with the
 * incoming gps extra and records that the first run is over. On later runs a home-screen launch
 * goes straight to RequestActivity, while any other launch shows the video with a back label and
 * simply closes when done.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.activity.start.RequestActivity;
import com.ixvefen.util.AppState;
import com.tendcloud.tenddata.TCAgent;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.videoViewHelp)
    VideoView videoViewHelp;
    @BindView(R.id.help_text)
    TextView help_text;
    private LinearLayout buttonLayout;
    String gps;

    @Override
    public void setupContentView() {
        // Locks the screen to portrait and reads gps before setting the layout; gps stays null
        // when the launching intent carries no such extra.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gps = getIntent().getStringExtra("gps");
        setContentView(R.layout.activity_help);
        buttonLayout = findViewById(R.id.button);
    }

    @Override
    public void initData() {
        // Launched from the home screen after the first launch: go straight to RequestActivity.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
            startActivity(new Intent(HelpActivity.this, RequestActivity.class).putExtra("gps", gps));
            finish();
            return;
        }

            // After the first run help_text shows the back string. During the first run the whole
            // button layout is hidden, so the video has to finish before the user can move on.
            if (!getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
                help_text.setText(getString(R.string.back));
            } else {

                buttonLayout.setVisibility(View.GONE);
            }
        TCAgent.onEvent(context, AppState.pageEvent, "帮助");
        videoViewHelp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
                    startActivity(new Intent(HelpActivity.this, RequestActivity.class)
                            .putExtra("gps", gps));
                    // The flag is cleared only after RequestActivity has been started, so every
                    // later launch takes the non-first paths.
                    getSharedPreferences("first", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
                }
                finish();

            }
        });
            // The video is addressed as a raw resource of this app, built from the package name
            // and the resource id.
            String url ="android.resource://" + getPackageName() + "/" + R.raw.help_video;
            videoViewHelp.setVideoURI(Uri.parse(url));
           videoViewHelp.start();

    }

    @Override
    public void onBackPressed() {
        // Back only works once the first run has been recorded; before that the press is ignored.
        if (!getSharedPreferences("first", MODE_PRIVATE).getBoolean("isFirst", true)) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }

    /**
     * Has the same effect as the video finishing, so the user can leave before the video ends.
     */
    public void next(View view) {
        if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
            startActivity(new Intent(HelpActivity.this, RequestActivity.class)
                    .putExtra("gps", gps));
            getSharedPreferences("first", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
        }
        finish();
    }
}
