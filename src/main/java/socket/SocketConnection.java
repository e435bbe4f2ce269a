package socket;

/**
 * A task-status socket as TextToImageTask closes it.
 */
public interface SocketConnection {
    void close();
}
