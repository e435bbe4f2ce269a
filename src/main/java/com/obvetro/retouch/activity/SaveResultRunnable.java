/*
 * Runs on a TaskExecutor thread after ratio-mode confirm has written savePath, and posts exactly
 * one UI-thread runnable per run: ShowUnsupportedRunnable, FinishWithScratchRunnable,
 * FinishWithResultRunnable or SaveErrorRunnable.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class SaveResultRunnable implements Runnable {
    public final CropAddArbitrarilyActivity activity;

    public SaveResultRunnable(CropAddArbitrarilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A true answer ends the run without a result, and since this check comes first,
            // scratch detection is skipped for such files.
            boolean supported = AiApiClient.getInstance().checkImageSupported(activity.savePath);
            if (supported) {
                activity.runOnUiThread(new ShowUnsupportedRunnable(this));
                return;
            }
            // Scratch detection runs here on the worker thread and only for type 1 with
            // AppState.modeM equal to 1.
            if (activity.type == 1 && AppState.modeM == 1) {
                final boolean result = AiApiClient.getInstance().detectScratch(activity.savePath);
                activity.runOnUiThread(new FinishWithScratchRunnable(this, result));
                return;
            }
            activity.runOnUiThread(new FinishWithResultRunnable(this));
        } catch (TaskException e) {
            activity.runOnUiThread(new SaveErrorRunnable(this, e));
        }
    }
}
