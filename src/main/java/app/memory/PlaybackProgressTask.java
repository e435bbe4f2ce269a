/*
 * A self-rescheduling Runnable. While the activity's player is playing, it moves the seek bar to
 * the played percentage, shows elapsed seconds through the presenter's formatTime, and posts
 * itself again 100 ms later. Once playback stops or the player is null, it stops reposting.
 */
package app.memory;

import android.media.MediaPlayer;

import app.task.TimerPresenter;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class PlaybackProgressTask implements Runnable {

    public final TimeMemoryActivity activity;

    public PlaybackProgressTask(TimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TimeMemoryActivity activity = this.activity;
        MediaPlayer player = activity.player;
        if (player != null && player.isPlaying()) {
            // This gives an integer percent: 30000 ms into 120000 ms gives 25.
            int progress = activity.player.getCurrentPosition() * 100 / activity.player.getDuration();
            activity.voiceSeekBar.setProgress(progress);
            // Milliseconds become whole seconds, so 30500 becomes 30.
            progress = activity.player.getCurrentPosition() / 1000;
            activity.voiceDurationText.setText(((TimerPresenter) this.activity.presenter).formatTime(progress));
            activity.playHandler.postDelayed(this, 100);
        }
    }
}
