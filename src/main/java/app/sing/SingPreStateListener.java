/*
 * Player listener for the preview screen that makes the player view visible once the player
 * reports ready.
 */
package app.sing;

import android.view.View;

import com.obvetro.retouch.activity.repair.sing.SingPreActivity;

import com.google.android.exoplayer2.Player;

public final class SingPreStateListener implements Player.EventListener {

    public final SingPreActivity activity;

    public SingPreStateListener(SingPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3: ready to play
        if (playbackState == 3) {
            // It never hides the view again; playWhenReady and all other states are ignored.
            activity.playerView.setVisibility(View.VISIBLE);
        }
    }
}
