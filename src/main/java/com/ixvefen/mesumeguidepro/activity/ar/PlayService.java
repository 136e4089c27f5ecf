package com.ixvefen.mesumeguidepro.activity.ar;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * Plays one exhibit audio track from a URL and reports duration, progress and completion to its
 * listener. The player is prepared on the first play() after setAudioUrl.
 */
public class PlayService {

    public interface PlayListener {
        void onDuration(int duration);

        void onProgress(int progress);

        void onComplete();

        void onPositionChanged(int newPosition);
    }

    /**
     * seekTo takes a value on the seek bar's scale, 0 to SEEK_MAX.
     */
    public static final int SEEK_MAX = 1000;

    private MediaPlayer player;
    private PlayListener playListener;
    private String audioUrl;
    private boolean prepared;
    /**
     * The no-argument Handler binds to the creating thread's looper, so progress ticks run on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling once playback stops, so a pause or completion ends the
            // loop.
            if (player != null && player.isPlaying()) {
                if (playListener != null) {
                    playListener.onProgress(player.getCurrentPosition());
                }
                // The listener gets the position every 500 ms while playing.
                handler.postDelayed(this, 500);
            }
        }
    };

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Drops the current player, so the next play() starts the new track from the beginning.
     */
    public void setAudioUrl(String audioUrl) {
        stop();
        this.audioUrl = audioUrl;
    }

    public void play() {
        if (player != null) {
            // While preparation is pending the call is ignored; onPrepared starts playback on its
            // own.
            if (prepared) {
                player.start();
                handler.post(progressTask);
            }
            return;
        }
        // With no URL set, play() does nothing.
        if (audioUrl == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                if (playListener != null) {
                    playListener.onDuration(mp.getDuration());
                }
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is kept; the next play() restarts the track from the beginning.
                handler.removeCallbacks(progressTask);
                if (playListener != null) {
                    playListener.onComplete();
                }
            }
        });
        try {
            player.setDataSource(audioUrl);
            // Asynchronous: playback begins in onPrepared, not here.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // An unreadable source leaves the service idle, as before play().
            e.printStackTrace();
            stop();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(progressTask);
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            // Nulled so the next play() builds a fresh player from audioUrl.
            player = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        // Checks prepared first, so it reports false while preparation is pending.
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Moves to the given share of the track; 500 of SEEK_MAX is the middle.
     */
    public void seekTo(int progress) {
        if (player == null || !prepared) {
            return;
        }
        // Widened to long before multiplying, because a 3,000,000 ms track times 1000 overflows
        // int. A 240000 ms track at progress 250 seeks to 60000.
        int position = (int) ((long) player.getDuration() * progress / SEEK_MAX);
        player.seekTo(position);
        if (playListener != null) {
            playListener.onPositionChanged(position);
        }
    }
}
