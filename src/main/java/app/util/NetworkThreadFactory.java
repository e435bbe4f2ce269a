/*
 * Creates threads for the network pool, naming each one "network_executor" so they can be picked
 * out in thread dumps.
 */
package app.util;

import java.util.concurrent.ThreadFactory;

public final class NetworkThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "network_executor");
    }
}
