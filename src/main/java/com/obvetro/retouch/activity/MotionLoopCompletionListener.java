/*
 * Restarts a row's video when it finishes, but only while that row is still the activity's current
 * position, so only the selected item keeps looping.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

public final class MotionLoopCompletionListener
        implements MediaPlayer.OnCompletionListener {
    // reference to host instance
    public final MotionActivity.MotionAdapter adapter;
    public final int position;
    public final MotionActivity.MotionViewHolder holder;

    public MotionLoopCompletionListener(MotionActivity.MotionAdapter adapter,
                                        int position,
                                        MotionActivity.MotionViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The check runs on each completion, so moving the selection to another row stops this
        // loop once the clip ends.
        if (adapter.activity.currentPosition == position) {
            holder.videoView.start();
        }
    }
}
