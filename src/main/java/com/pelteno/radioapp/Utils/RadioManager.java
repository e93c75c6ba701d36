package com.pelteno.radioapp.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Plays one stream at a time and reports each change of state to onStateChanged.
 */
public class RadioManager {

    private final Context context;
    private final Runnable onStateChanged;
    /**
     * The MediaPlayer is created on the main thread, so its callbacks also run there. All fields
     * are therefore touched from one thread only.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String streamURL;
    /**
     * playing is the wanted state. prepared says whether start and pause may be called yet.
     */
    private boolean playing, prepared;

    public RadioManager(Context context, Runnable onStateChanged) {
        this.context = context;
        this.onStateChanged = onStateChanged;
    }

    /**
     * True while the stream plays or loads to play.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The loaded URL pauses or resumes; another one replaces it. Runs on the main looper, since
     * the caller may be on another thread.
     */
    public void playOrPause(final String streamURL) {
        handler.post(() -> {
            if (mediaPlayer != null && streamURL.equals(this.streamURL)) {
                // Before preparation only the flag flips. onPrepared reads it and starts only if
                // play is still wanted.
                playing = !playing;
                if (prepared && playing) {
                    mediaPlayer.start();
                } else if (prepared) {
                    mediaPlayer.pause();
                }
            } else {
                load(streamURL);
            }
            // Runs after every tap, even when the player has not changed yet.
            onStateChanged.run();
        });
    }

    private void load(String streamURL) {
        // The old player is released first, so at most one stream ever plays.
        stop();
        this.streamURL = streamURL;
        playing = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            if (playing) {
                player.start();
            }
        });
        // Returning true marks the error as handled, so no completion callback follows it.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            fail();
            return true;
        });
        try {
            mediaPlayer.setDataSource(streamURL);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        stop();
        Toast.makeText(context, "Unable to play this station", Toast.LENGTH_SHORT).show();
        onStateChanged.run();
    }

    /**
     * Back to the empty state, so the next playOrPause of any URL loads afresh.
     */
    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        streamURL = null;
        playing = prepared = false;
    }
}
