/*
 * Logs an error for each task the network pool rejects and then drops it; nothing is thrown, so
 * the submitter gets no exception and the task never runs.
 */
package app.util;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskLogger implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.e("AppExecutors", "rejectedExecution: network executor queue overflow");
    }
}
