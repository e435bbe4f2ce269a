package app.sing;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.activity.repair.sing.SingMakingActivity;

import d2.v_2;

public final class MakingStateListener extends v_2.a_2 {

    public final SingMakingActivity activity;
    public final PlayerView playerView;

    public MakingStateListener(SingMakingActivity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    /**
     * Shows the player and hides the loading text only at state 3. Other states leave both views
     * as they are.
     */
    @Override
    public void s(int playbackState, boolean playWhenReady) {
        // 3: ready to play
        if (playbackState == 3) {
            activity.loadingText.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }
}
