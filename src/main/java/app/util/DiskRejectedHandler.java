/*
 * Thread-pool rejection handler that only logs an error when a task is refused. The refused task
 * is dropped without running, and no exception reaches the code that submitted it. Every type
 * value logs the same message.
 */
package app.util;

import android.util.Log;

import app.image.AppExecutors;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 0:disk_executor 1:disk_executor
 */
public final class DiskRejectedHandler implements RejectedExecutionHandler {

    public final int type;

    public DiskRejectedHandler(int type) {
        this.type = type;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        switch (type) {
            case 0:
                Log.e("AppExecutors", "rejectedExecution: disk io executor queue overflow");
                return;
            default:
                // 引用AppExecutors单例（未使用）
                AppExecutors executors = AppExecutors.instance;
                Log.e("AppExecutors", "rejectedExecution: disk io executor queue overflow");
                return;
        }
    }
}
