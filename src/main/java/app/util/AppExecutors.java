/*
 * Builds one process-wide ScheduledExecutorService behind a lazily created singleton that callers
 * share. getInstance uses double-checked locking on the class together with the volatile field, so
 * only one AppExecutors is constructed even when threads race on the first call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    public static volatile AppExecutors instance;

    public final ScheduledExecutorService scheduler;

    static {
        Runtime.getRuntime().availableProcessors();
    }

    public AppExecutors() {
        // Only the scheduler is kept; the other executors are built and dropped
        new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024),
                new DiskThreadFactory(0), new DiskRejectedHandler(0));
        new ThreadPoolExecutor(3, 6, 1000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(6),
                new NetworkThreadFactory(), new RejectedTaskLogger());
        new Handler(Looper.getMainLooper());
        // Sixteen core threads stay alive. The scheduled executor's queue is unbounded, so its
        // rejection handler is reached mainly once the executor has been shut down.
        scheduler = new ScheduledThreadPoolExecutor(
                16,
                new ScheduledThreadFactory(), new ScheduledRejectedHandler()
        );
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }
}
