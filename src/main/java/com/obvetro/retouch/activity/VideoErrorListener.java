/*
 * On a playback error, dismisses the viewer's loading dialog, shows a fixed toast and finishes the
 * activity.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

import app.ai.state.ToastHelper;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    // reference to host instance
    public final VideoViewActivity activity;

    public VideoErrorListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        activity.loadingDialog.dismissDialog();
        ToastHelper.showToast("视频加载失败");
        activity.finish();
        // Returning false marks the error as unhandled, so MediaPlayer then calls any completion
        // listener.
        return false;
    }
}
