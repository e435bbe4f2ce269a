/*
 * Runnable that shows a toast with the activity's save-success string when it runs, so it can be
 * posted for later execution.
 */
package app.task;

import android.app.Activity;

import com.obvetro.retouch.R;

import app.ai.state.ToastHelper;

public final class SaveSuccessToast implements Runnable {

    public final Activity activity;

    public SaveSuccessToast(Activity act) {
        activity = act;
    }

    @Override
    public final void run() {
        ToastHelper.showToast(activity.getString(R.string.customtoast_save_suc));
    }
}
