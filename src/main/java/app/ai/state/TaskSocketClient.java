package app.ai.state;

import socket.SocketClient;

/**
 * The shared task-status socket of the pollers: connect to "host:port", send a
 * status query, receive each status as one text message.
 */
public final class TaskSocketClient {
    public static SocketClient client;

    public interface TaskSocketListener {
        void onOpen();

        void onClose();

        void onMessage(String message);
    }

    public static void connect(String hostPort, TaskSocketListener listener) {
        client = new SocketClient(hostPort, listener, false);
    }

    public static void send(String message) {
        if (client != null) {
            client.send(message);
        }
    }

    public static void close() {
        if (client != null) {
            client.close();
        }
    }
}
