/*
 * Ticks once per second while the activity's recording flag is set. Each tick shows recordSeconds
 * through formatTime and then increments it.
 */
package app.memory;

import app.task.TimerPresenter;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class RecordTimerTask implements Runnable {

    public final TimeMemoryActivity activity;

    public RecordTimerTask(TimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TimeMemoryActivity activity = this.activity;
        if (activity.recording) {
            activity.voiceDurationText.setText(((TimerPresenter) this.activity.presenter).formatTime(activity.recordSeconds));
            // The value is shown before the increment, so the first tick shows 0 if recordSeconds
            // starts at 0. Clearing recording ends the chain at the next tick.
            activity.recordHandler.postDelayed(this, 1000);
            activity.recordSeconds++;
        }
    }
}
