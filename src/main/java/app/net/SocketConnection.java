package app.net;

/**
 * A task-status socket as PaintingTaskPoller and TimeoutCheckTask close it.
 */
public interface SocketConnection {
    void disconnect();
}
