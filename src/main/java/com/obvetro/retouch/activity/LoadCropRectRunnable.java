/*
 * Runs on the UI thread, posted through imageView.post in onCreate when autoCrop is set. It only
 * hands the face-rectangle request to TaskExecutor as a SendCropRectRunnable.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskExecutor;

public final class LoadCropRectRunnable implements Runnable {
    public final CropAddArbitrarilyActivity activity;

    public LoadCropRectRunnable(CropAddArbitrarilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new SendCropRectRunnable(this));
    }
}
