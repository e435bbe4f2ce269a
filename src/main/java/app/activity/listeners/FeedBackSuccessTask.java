/*
 * After a successful feedback submission, shows a confirmation toast and finishes
 * FeedBackActivity; FeedBackFinishTask hides the loading dialog separately.
 */
package app.activity.listeners;

import app.ui.util.AppUtils;

public class FeedBackSuccessTask implements Runnable {
    public final FeedBackSubmitTask submitTask;

    public FeedBackSuccessTask(FeedBackSubmitTask submitTask2) {
        this.submitTask = submitTask2;
    }

    @Override
    public void run() {
        AppUtils.showCustomToast("反馈提交成功");
        this.submitTask.activity.finish();
    }
}
