/*
 * Counts runs on the shared pollCount of a PaintingStatusListener and, on the 151st run, cancels
 * that listener's future, clears VipText.autoRenewEnabled, closes TaskSocketClient and reports a
 * fixed network-timeout message through onFail with the task id.
 */
package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

public final class ConnectionTimeoutTask implements Runnable {
    public final PaintingStatusListener task;

    public ConnectionTimeoutTask(PaintingStatusListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int i = ++task.pollCount;
        if (i > 150) {
            task.future.cancel(true);
            VipText.autoRenewEnabled = false;
            CharSequence errorMsg;
            errorMsg = "网络连接超时，请检查您的网络状态，稍后重试~";

            TaskSocketClient.close();
            task.listener.onFail(errorMsg.toString(), task.taskId);
        }
    }
}
