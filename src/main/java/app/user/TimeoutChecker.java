/*
 * Runs as a periodic check for a TextToImagePoller, sharing that poller's pollCount, future and
 * listener, and ends the task with a network-timeout failure.
 */
package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

/**
 * 任务超时检测：累计执行超过 150 次后取消轮询、关闭连接并回调超时
 */
public final class TimeoutChecker implements Runnable {

    public final TextToImagePoller owner;

    public TimeoutChecker(TextToImagePoller poller) {
        this.owner = poller;
    }

    @Override
    public final void run() {
        TextToImagePoller poller = owner;
        // The 151st run is the first to act; it cancels the very future that schedules this check.
        if (++poller.pollCount > 150) {
            poller.pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            TaskSocketClient.close();
            poller.pollListener.onFailure("网络连接超时，请检查您的网络状态，稍后重试~");
        }
    }
}
