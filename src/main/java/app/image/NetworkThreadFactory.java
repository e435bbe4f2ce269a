/*
 * Gives each new thread for the given runnable the name network_executor.
 */
package app.image;

import java.util.concurrent.ThreadFactory;

public final class NetworkThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "network_executor");
    }
}
