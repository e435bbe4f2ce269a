/*
 * Player listener for the making screen that swaps the loading text for the player view once
 * playback is ready.
 */
package app.sing;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.activity.repair.sing.SingMakingActivity;

import com.google.android.exoplayer2.Player;

public final class MakingStateListener implements Player.EventListener {

    public final SingMakingActivity activity;
    public final PlayerView playerView;

    public MakingStateListener(SingMakingActivity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3: ready to play
        if (playbackState == 3) {
            // Both changes happen on every transition into the ready state, such as after
            // buffering; other states leave the views untouched.
            activity.loadingText.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }
}
