/*
 * Creates the app's scheduled executor for later use. Its threads are named by
 * ScheduledThreadFactory, and tasks it rejects are only logged by ScheduledRejectedHandler.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

import app.util.DiskRejectedHandler;
import app.util.DiskThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    static {
        Runtime.getRuntime().availableProcessors();
    }

    public final ScheduledExecutorService scheduledExecutor;
    /**
     * Volatile, so a value written by one thread is seen by every other thread.
     */
    public static volatile AppExecutors instance;

    public AppExecutors() {
        new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1024), new DiskThreadFactory(1), new DiskRejectedHandler(1));
        new ThreadPoolExecutor(3, 6, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(6), new NetworkThreadFactory(), new NetworkRejectedHandler());
        new Handler(Looper.getMainLooper());
        // Sixteen core threads are kept, and the pool's queue has no fixed bound.
        this.scheduledExecutor = new ScheduledThreadPoolExecutor(16, new ScheduledThreadFactory(), new ScheduledRejectedHandler());
    }
}
