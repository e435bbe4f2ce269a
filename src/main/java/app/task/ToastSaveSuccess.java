/*
 * Runnable that, when run, shows the activity's customtoast_save_suc string through ToastHelper.
 */
package app.task;

import android.app.Activity;

import com.obvetro.retouch.R;

import app.ai.state.ToastHelper;

public final class ToastSaveSuccess implements Runnable {

    public final Activity activity;

    public ToastSaveSuccess(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.show(activity.getString(R.string.customtoast_save_suc));
    }
}
