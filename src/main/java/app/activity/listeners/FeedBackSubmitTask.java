/*
 * Submits feedback in the background: the edit box text, the extra content string and the cached
 * user go to RestoreApiClient, then success or failure is reported on the UI thread and the
 * loading dialog is hidden.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.FeedBackActivity;

import app.cache.DataCache;
import app.core.RestoreApiClient;

public class FeedBackSubmitTask implements Runnable {
    public final String content;
    public final FeedBackActivity activity;

    public FeedBackSubmitTask(FeedBackActivity activity2, String content2) {
        this.activity = activity2;
        this.content = content2;
    }

    @Override
    public void run() {
        try {
            RestoreApiClient.getInstance().submitFeedback(FeedBackActivity.getContentEdit(this.activity).getText().toString(), this.content, DataCache.getInstance().loader);
            this.activity.runOnUiThread(new FeedBackSuccessTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new FeedBackFailureTask(this));
        } finally {
            // This post follows the success or failure post, so on success the activity is already
            // finishing when the dialog is hidden.
            this.activity.runOnUiThread(new FeedBackFinishTask(this));
        }
    }
}
