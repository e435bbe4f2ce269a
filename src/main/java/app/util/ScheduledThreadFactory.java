/*
 * Thread factory that gives every thread the fixed name "scheduled_executor".
 */
package app.util;

import java.util.concurrent.ThreadFactory;

public final class ScheduledThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "scheduled_executor");
    }
}
