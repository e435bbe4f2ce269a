/*
 * Player listener for the result screen that ignores state changes and, on a playback error,
 * leaves the screen and shows a failure toast.
 */
package app.sing;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.activity.repair.sing.SingResultActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class SingResultStateListener implements Player.EventListener {

    public final SingResultActivity activity;

    public SingResultStateListener(SingResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The screen's own back handling runs before the toast is requested.
        activity.onBackPressed();
        ToastHelper.showToast("视频加载失败~");
    }
}
