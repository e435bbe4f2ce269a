/*
 * A Runnable whose only effect is calling startRecording on the activity, so the start can be
 * posted through a handler or delayed.
 */
package app.memory;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class TimeMemoryRefreshTask implements Runnable {

    public final TimeMemoryActivity activity;

    public TimeMemoryRefreshTask(TimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int length = TimeMemoryActivity.initialValue;
        activity.startRecording();
    }
}
