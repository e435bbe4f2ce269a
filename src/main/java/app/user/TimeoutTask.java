/*
 * Each run increments the poller's pollCount. On the 151st run it cancels the poller's future,
 * clears VipText.autoRenewEnabled, closes the task socket and reports a timeout through the
 * poller's listener. That listener must be a RepairDetailCallback for the cast to succeed.
 */
package app.user;

import app.ai.state.VipText;
import app.ai.state.TaskSocketClient;

/**
 * 轮询超时任务
 * 递增轮询计数, 超过 150 次后取消任务并回调失败
 */
public final class TimeoutTask implements Runnable {

    public final ImageTaskPoller request;

    public TimeoutTask(ImageTaskPoller request) {
        this.request = request;
    }

    @Override
    public void run() {
        ImageTaskPoller poller = request;
        poller.pollCount++;
        if (poller.pollCount > 150) {
            poller.pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            TaskSocketClient.close();
            ((RepairDetailCallback) poller.listener).onFailure("网络连接超时，请检查您的网络状态，稍后重试~");
        }
    }
}
