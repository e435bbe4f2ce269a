/*
 * Sets the activity's doodle brush size to 20 when run; doodleView is used directly, so it must be
 * non-null by then.
 */
package com.obvetro.retouch.activity.repair;

public final class GraffitiSetSizeRunnable implements Runnable {

    public final GraffitiActivity activity;

    public GraffitiSetSizeRunnable(GraffitiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.doodleView.setSize(20.0F);
    }
}
