package app.sing;

import android.view.View;

import com.obvetro.retouch.activity.repair.sing.SingPreActivity;

import d2.v_2;

public final class SingPreStateListener extends v_2.a_2 {

    public final SingPreActivity activity;

    public SingPreStateListener(SingPreActivity activity) {
        this.activity = activity;
    }

    /**
     * Only ever reveals the player, at state 3. It never hides it again later.
     */
    @Override
    public void s(int playbackState, boolean playWhenReady) {
        // 3: ready to play
        if (playbackState == 3) {
            activity.playerView.setVisibility(View.VISIBLE);
        }
    }
}
