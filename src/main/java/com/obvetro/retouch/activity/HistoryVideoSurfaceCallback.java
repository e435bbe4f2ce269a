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
        HistoryMotionActivity a = activity;
        try {
            // A new player is built each time the surface appears, since surfaceDestroyed releases
            // the old one.
            a.player = new MediaPlayer();
            a.player.setDataSource(a.picBean.getPath());
            a.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            a.player.setDisplay(a.surfaceHolder);
            a.player.prepare();
            int videoWidth = a.player.getVideoWidth();
            int videoHeight = a.player.getVideoHeight();
            // Zero video dimensions mean there is no picture to show, so playback is not started.
            if (videoWidth != 0 && videoHeight != 0) {
                // Resumes from the position saved when the surface was last destroyed.
                a.player.seekTo(a.playbackPosition);
                a.player.start();
                a.player.setOnCompletionListener(a.new LoopCompletionListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (a.player != null) {
                a.player.release();
                a.player = null;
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
