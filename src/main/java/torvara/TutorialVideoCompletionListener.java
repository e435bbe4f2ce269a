/*
 * Restarts the popup's VideoView each time the tutorial video completes, so the tutorial plays in
 * a loop.
 */
package torvara;

import android.media.MediaPlayer;

public final class TutorialVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TorvaRaTutorialPopup popup;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.popup.videoView.start();
    }

    public TutorialVideoCompletionListener(TorvaRaTutorialPopup popup) {
        this.popup = popup;
    }
}
