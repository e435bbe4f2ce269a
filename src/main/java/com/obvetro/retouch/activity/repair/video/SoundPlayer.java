/*
 * Plays one audio file on a new MediaPlayer for each play call, preparing synchronously and
 * reporting completion through PlaybackCallback. play replaces mediaPlayer without touching the
 * earlier player, so stop, which releases and clears the field, affects only the latest one. An
 * IOException from setDataSource or prepare is only logged, and the callback then never fires.
 */
package com.obvetro.retouch.activity.repair.video;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public final class SoundPlayer {
    private static  final String       TAG = "SoundPlayer";
    public         MediaPlayer mediaPlayer;
    public void play(String path, PlaybackCallback callback) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionAdapter(callback));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed" + e.getMessage());
        }
    }
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface PlaybackCallback{
        void onFinished();
    }
}
