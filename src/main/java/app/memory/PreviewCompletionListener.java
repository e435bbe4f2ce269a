/*
 * When preview audio finishes, resets the preview screen to its start. Playback is paused at 0,
 * the play icon and seek bar are reset, and the progress updater is removed from the handler.
 */
package app.memory;

import android.media.MediaPlayer;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

public final class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TimeMemoryPreviewActivity activity;

    public PreviewCompletionListener(TimeMemoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        TimeMemoryPreviewActivity activity = this.activity;
        // Nothing is reset when the activity's mediaPlayer field is null.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.pause();
            activity.mediaPlayer.seekTo(0);
            activity.isPlaying = false;
            activity.playIcon.setImageResource(R.drawable.ic_play_arrow);
            activity.seekBar.setProgress(0);
            PreviewProgressUpdater updater = activity.progressTask;
            // removeCallbacks needs the same runnable instance that was posted, which is held in
            // progressTask.
            if (updater != null) {
                activity.handler.removeCallbacks(updater);
            }
        }
    }
}
