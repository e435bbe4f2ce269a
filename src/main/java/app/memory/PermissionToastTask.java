/*
 * A Runnable that shows the activity's check_rec_permission string resource as a toast when run.
 */
package app.memory;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

import app.ai.state.ToastHelper;

public final class PermissionToastTask implements Runnable {

    public final TimeMemoryActivity activity;

    public PermissionToastTask(TimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The string is looked up through the activity's resources at run time, so it follows the
        // current locale.
        ToastHelper.showToast(activity.getResources().getString(R.string.check_rec_permission));
    }
}
