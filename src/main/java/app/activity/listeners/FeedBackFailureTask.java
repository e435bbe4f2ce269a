/*
 * Shows a toast telling the user the feedback submission failed and to check the network and
 * retry.
 */
package app.activity.listeners;

import app.ui.util.AppUtils;

public class FeedBackFailureTask implements Runnable {

    public FeedBackFailureTask(FeedBackSubmitTask submitTask) {
    }

    @Override
    public void run() {
        AppUtils.showCustomToast("提交失败，请检查网络后重试");
    }
}
