/*
 * Bridges an OkHttp WebSocket to a TaskSocketListener. The constructor builds the URL and opens at
 * once; OkHttp's onOpen, onMessage and onClosed callbacks forward to the listener, while send and
 * close act on whichever socket open last stored in webSocket. The closed flag, set by close or
 * disconnect, is shared with the retry task, so a socket closed during the 2 s wait is not
 * reopened.
 */
package socket;

import java.util.concurrent.TimeUnit;

import app.ai.state.TaskSocketClient;
import app.util.RemoteApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One task-status socket: a WebSocket to ws://host:port carrying whole text messages both ways.
 * A retrying socket opens again 2 s after a failed connection until it is closed.
 */
public class SocketClient extends WebSocketListener implements SocketConnection, app.net.SocketConnection {
    /**
     * A read timeout of 0 turns OkHttp's read timeout off, so a socket that sits idle between
     * status messages is not dropped. This one client is shared by every SocketClient.
     */
    public static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    public final String url;
    public final TaskSocketClient.TaskSocketListener listener;
    public final boolean retrying;
    /**
     * Volatile because close sets it on the caller's thread while the retry task reads it on a
     * dispatcher thread.
     */
    public volatile boolean closed;
    public WebSocket webSocket;

    public SocketClient(String hostPort, TaskSocketClient.TaskSocketListener listener, boolean retrying) {
        this.url = RemoteApi.serverUrl("ws://" + hostPort);
        this.listener = listener;
        this.retrying = retrying;
        open();
    }

    public final void open() {
        webSocket = HTTP.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public final void send(String message) {
        webSocket.send(message);
    }

    @Override
    public final void close() {
        closed = true;
        webSocket.close(1000, null);
    }

    @Override
    public final void disconnect() {
        close();
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        listener.onOpen();
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        listener.onMessage(text);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with a normal close, code 1000, which lets OkHttp finish the
        // close handshake and then call onClosed.
        webSocket.close(1000, null);
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        listener.onClose();
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Without a retry the caller's timeout ticks report the failure.
        if (retrying && !closed) {
            // The wait runs on the shared client's dispatcher pool rather than on OkHttp's
            // callback thread; an interrupt during the sleep drops the retry.
            HTTP.dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Checked again after the sleep, because close may have been called while this
                    // task waited.
                    if (!closed) {
                        open();
                    }
                }
            });
        }
    }
}
