/*
 * Frees the memory editor's audio player through the activity's releasePlayer as soon as a
 * recording finishes playing.
 */
package app.memory;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class TimeMemoryCompletionListener implements MediaPlayer.OnCompletionListener {

    // 外部类对象，表示activity的指针
    public final TimeMemoryActivity activity;

    @Override // 录音播放完成时的回调
    public final void onCompletion(MediaPlayer mp) {
        final int noValue = TimeMemoryActivity.initialValue;
        // 释放播放器资源
        this.activity.releasePlayer();
    }

    public TimeMemoryCompletionListener(TimeMemoryActivity activity) {
        this.activity = activity;
    }
}
