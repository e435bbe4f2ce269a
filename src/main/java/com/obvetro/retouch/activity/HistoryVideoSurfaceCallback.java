/*
 * Ties a MediaPlayer's lifetime to the history screen's video surface. When the surface appears, a
 * player is built, prepared and started from the saved position; when it goes away, the position
 * is saved and the player released. The player and playbackPosition live on the activity, so the
 * position recorded on destroy is where playback resumes the next time the surface is created.
 */
package com.obvetro.retouch.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import app.util.UrlUtils;

public final class HistoryVideoSurfaceCallback implements SurfaceHolder.Callback {

    public final HistoryMotionActivity activity;

    public HistoryVideoSurfaceCallback(HistoryMotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            // prepare() is synchronous, so the video size is known right after it returns. A
            // failure at any step releases the partly built player and leaves activity.player
            // null.
            activity.player = new MediaPlayer();
            activity.player.setDataSource(activity.picBean.getPath());
            activity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            activity.player.setDisplay(activity.surfaceHolder);
            activity.player.prepare();
            int videoWidth = activity.player.getVideoWidth();
            int videoHeight = activity.player.getVideoHeight();
            // A zero width or height, as MediaPlayer reports for a file with no video track,
            // leaves the player prepared but not started.
            if (videoWidth != 0 && videoHeight != 0) {
                activity.player.seekTo(activity.playbackPosition);
                activity.player.start();
                activity.player.setOnCompletionListener(activity.new LoopCompletionListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.player != null) {
                activity.player.release();
                activity.player = null;
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // A player that is playing has its position saved and is stopped; any player is released
        // and cleared here.
        synchronized (UrlUtils.LOCK) {
            if (activity.player != null) {
                if (activity.player.isPlaying()) {
                    activity.playbackPosition = activity.player.getCurrentPosition();
                    activity.player.stop();
                }
                activity.player.release();
                activity.player = null;
            }
        }
    }
}
