/*
 * Rejection policy that only logs an error. The rejected task is dropped without running and
 * without throwing to the submitter.
 */
package app.image;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ScheduledRejectedHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.e("AppExecutors", "rejectedExecution: scheduled executor queue overflow");
    }
}
