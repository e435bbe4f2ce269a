/*
 * Drives a blinking light pattern in the reaction time game. Each run dims all three lights,
 * brightens one of them, advances a shared counter and posts itself again on the activity's
 * handler 400 ms later.
 */
package app.brain.callbacks2;

import android.view.View;

import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;

public final class ReactionTimeBlinkRunnable implements Runnable {
    public final com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity activity;
    /**
     * A single-element array lets the creator and this runnable share one mutable count across
     * runs.
     */
    public final int[] counter;

    public ReactionTimeBlinkRunnable(ReactionTimeGameActivity reactionTimeGameActivity, int[] iArr) {
        this.activity = reactionTimeGameActivity;
        this.counter = iArr;
    }

    @Override
    public final void run() {
        com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity activity = this.activity;
        View view = activity.lightOne;
        if (view != null) {
            view.setAlpha(0.3f);
        }
        View view2 = activity.lightTwo;
        if (view2 != null) {
            view2.setAlpha(0.3f);
        }
        View view3 = activity.lightThree;
        if (view3 != null) {
            view3.setAlpha(0.3f);
        }
        // highlight one light per tick, cycling through the three
        int i = this.counter[0] % 3;
        if (i != 0) {
            if (i != 1) {
                if (i == 2 && (view3 = activity.lightThree) != null) {
                    view3.setAlpha(1.0f);
                }
            } else if (activity.lightTwo != null) {
                activity.lightTwo.setAlpha(1.0f);
            }
        } else if (activity.lightOne != null) {
            activity.lightOne.setAlpha(1.0f);
        }
        int[] iArr = this.counter;
        iArr[0] = iArr[0] + 1;
        // The loop has no end of its own; it stops only when this runnable is removed from
        // activity.handler.
        activity.handler.postDelayed(this, 400L);
    }
}
