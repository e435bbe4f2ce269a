/*
 * Counts each run on a TextToImageTask; once pollCount passes timeoutSeconds, it cancels polling,
 * clears VipText.trialActive, closes the shared RetryingSocketClient if one exists and reports a
 * network timeout.
 */
package app.user;

import app.ai.state.RetryingSocketClient;
import app.ai.state.VipText;

import socket.SocketClient;

public final class ImageTaskTimeoutChecker implements Runnable {
    public final TextToImageTask poller;

    public ImageTaskTimeoutChecker(TextToImageTask poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        if (++poller.pollCount > poller.timeoutSeconds) {
            poller.pollFuture.cancel(true);
            VipText.trialActive = false;
            SocketClient client = RetryingSocketClient.client;
            if (client != null) {
                client.close();
            }
            poller.listener.onError("网络连接超时，请检查您的网络状态，稍后重试~");
        }
    }
}
