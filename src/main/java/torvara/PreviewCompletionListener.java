/*
 * Restarts the preview activity's VideoView each time playback completes, so the preview plays in
 * a loop until something else stops it.
 */
package torvara;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaPreviewActivity;

public final class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TorvaRaPreviewActivity activity;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }

    public PreviewCompletionListener(TorvaRaPreviewActivity activity) {
        this.activity = activity;
    }
}
