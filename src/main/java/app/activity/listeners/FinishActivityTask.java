/*
 * Runnable that finishes the given HomeActivity when run, so the finish can be posted to a thread
 * or handler.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.HomeActivity;

public class FinishActivityTask implements Runnable {
    public final HomeActivity activity;

    public FinishActivityTask(HomeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
