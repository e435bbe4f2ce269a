/*
 * Defers RepairActivity.savePictureOf for a given view until the runnable is run, for example when
 * it is posted to a view or handler.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.activity.RepairActivity;

public class RepairViewRunnable implements Runnable{
    public final RepairActivity activity;
    public final View view;

    public RepairViewRunnable(RepairActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        RepairActivity.savePictureOf(activity,view);
    }
}
