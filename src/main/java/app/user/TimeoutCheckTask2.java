/*
 * Timeout guard that RestorePoller.startResume runs every two seconds on the shared scheduler.
 * Each run increments the poller's pollCount. The 151st run, about 300 seconds after start given
 * the zero initial delay, cancels its own future, clears the shared flag, closes the socket and
 * reports a timeout through the RepairResultHandler2.
 */
package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

public final class TimeoutCheckTask2 implements Runnable {
    public final RestorePoller poller;

    public TimeoutCheckTask2(RestorePoller poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        RestorePoller poller = this.poller;
        // gives up after 150 checks
        if (++poller.pollCount > 150) {
            // Cancelling the poller's future stops further runs of this task; the failure report
            // comes last, after the socket is closed.
            poller.pollFuture.cancel(true);

            VipText.autoRenewEnabled = false;
            TaskSocketClient.close();
            ((RepairResultHandler2) poller.listener).reportFailure("网络连接超时，请检查您的网络状态，稍后重试~", poller.taskId);
        }

    }
}
