/*
 * Does nothing when run, and its constructor keeps no reference to the activity it receives.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.RepairActivity;

public class RepairPlaceholderRunnable implements Runnable{

    public RepairPlaceholderRunnable(RepairActivity repairActivity) {

    }

    @Override
    public void run() {
    }
}
