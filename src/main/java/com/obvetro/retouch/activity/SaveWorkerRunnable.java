/*
 * Corner-mode counterpart of SaveResultRunnable, submitted by SaveCropThread after its save
 * attempt. It runs the same checks on savePath in the same order, reaches the activity through
 * outer.getActivity(), and posts the FromThread runnables.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class SaveWorkerRunnable implements Runnable {
    public final CropAddArbitrarilyActivity.SaveCropThread outer;

    public SaveWorkerRunnable(CropAddArbitrarilyActivity.SaveCropThread outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        try {
            boolean supported = AiApiClient.getInstance().checkImageSupported(outer.getActivity().savePath);
            final CropAddArbitrarilyActivity activity = outer.getActivity();
            if (supported) {
                activity.runOnUiThread(new ShowUnsupportedFromThreadRunnable(this));
                return;
            }
            if (activity.type == 1 && AppState.modeM == 1) {
                // detectScratch runs on this worker thread; only its boolean crosses to the UI
                // thread.
                final boolean result = AiApiClient.getInstance().detectScratch(activity.savePath);
                activity.runOnUiThread(new FinishWithScratchFromThreadRunnable(this, result));
                return;
            }
            activity.runOnUiThread(new FinishWithResultFromThreadRunnable(this));
        } catch (TaskException e) {
            outer.getActivity().runOnUiThread(new ShowErrorFromThreadRunnable(this));
        }
    }
}
