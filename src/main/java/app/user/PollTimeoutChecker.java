package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

/**
 * 轮询超时检查（网络超时）。
 */
public final class PollTimeoutChecker implements Runnable {
    public final ImageTaskPoller2 poller;

    public PollTimeoutChecker(ImageTaskPoller2 poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // Scheduled every 2 s by ImageTaskPoller2.start, starting at once. The 151st tick, about
        // 300 s in, cancels polling, closes the socket and reports a timeout.
        if (++poller.pollCount > 150) {
            poller.pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            TaskSocketClient.close();
            poller.listener.onError("网络连接超时，请检查您的网络状态，稍后重试~");
        }
    }
}
