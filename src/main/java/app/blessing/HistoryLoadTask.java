/*
 * Loads the first page of "精选" (featured) templates into the history screen's items off the UI
 * thread, then hands them to the adapter and redraws on the UI thread. A TaskException is
 * swallowed, so the list keeps whatever it showed before.
 */
package app.blessing;

import app.util.AiApiClient;
import app.ai.state.TaskException;

import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;

public final class HistoryLoadTask implements Runnable {

    public final BlessingVideoHistoryActivity activity;

    public HistoryLoadTask(BlessingVideoHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.items = AiApiClient.getInstance().getBlessingTemplates(1, "精选");
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.adapter.items = activity.items;
                    activity.adapter.notifyDataSetChanged();
                }
            });
        } catch (TaskException q) {
        }
    }
}
