package app.ai.state;

import socket.SocketClient;

/**
 * The task-status socket of the video pollers: like TaskSocketClient, but a failed connection is
 * opened again until the socket is closed.
 */
public final class RetryingSocketClient {
    public static SocketClient client;
    public static app.net.SocketConnection instance;
    public static socket.SocketConnection connection;

    public interface RetryingSocketListener extends TaskSocketClient.TaskSocketListener {
    }

    public static void connect(String hostPort, RetryingSocketListener listener) {
        client = new SocketClient(hostPort, listener, true);
        instance = client;
        connection = client;
    }

    public static void send(String message) {
        if (client != null) {
            client.send(message);
        }
    }
}
