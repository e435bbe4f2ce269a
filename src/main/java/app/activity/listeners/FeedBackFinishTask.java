/*
 * Hides FeedBackActivity's loading dialog; FeedBackSubmitTask posts it from its finally block, so
 * it runs after success and failure alike.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.FeedBackActivity;

public class FeedBackFinishTask implements Runnable {
    public final FeedBackSubmitTask submitTask;

    public FeedBackFinishTask(FeedBackSubmitTask submitTask2) {
        this.submitTask = submitTask2;
    }

    @Override
    public void run() {
        FeedBackActivity.getLoadingDialog(this.submitTask.activity).hide();
    }
}
