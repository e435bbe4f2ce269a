package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

/**
 * On its 301st run, stops the poller, closes the socket and passes the task ID to onFailed.
 */
public final class LongTimeoutTask implements Runnable {
    public final RepairTaskPoller task;

    public LongTimeoutTask(RepairTaskPoller task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int i = ++task.pollCount;
        if (i > 300) {
            task.pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;

            TaskSocketClient.close();

            task.listener.onFailed(task.taskId);

        }
    }
}
