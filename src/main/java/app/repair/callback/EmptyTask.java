/*
 * A Runnable that ignores the activity it receives and does nothing when run.
 */
package app.repair.callback;

import com.obvetro.retouch.activity.repair.RepairBaseActivity;

/**
 * 文件描述：空的任务
 */
public class EmptyTask implements Runnable {
    public EmptyTask(RepairBaseActivity activity) {

    }

    @Override
    public void run() {

    }
}
