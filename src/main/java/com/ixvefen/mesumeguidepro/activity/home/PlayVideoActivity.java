package com.ixvefen.mesumeguidepro.activity.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixvefen.mesumeguidepro.activity.BaseActivity;

/**
 * Plays the exhibit video given by the "video" extra (a path on the media host) and closes when it ends.
 */
public class PlayVideoActivity extends BaseActivity {

    VideoView videoView;

    @Override
    public void setupContentView() {
        videoView = new VideoView(this);
        setContentView(videoView);
    }

    @Override
    public void initData() {
        // The controller gives the user play, pause and seek over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The screen exists only for playback, so it closes once the video ends.
                finish();
            }
        });
        // The extra is appended to the media host as it is; a null extra puts the text "null" into
        // the path.
        videoView.setVideoURI(Uri.parse("https://media.example/" + getIntent().getStringExtra("video")));
        videoView.start();
    }
}
