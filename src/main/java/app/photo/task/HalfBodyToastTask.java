/*
 * Runnable that hides the activity's loading indicator and then shows a toast asking the user to
 * pick a half-body photo.
 */
package app.photo.task;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

public final class HalfBodyToastTask implements Runnable {

    public final AllPicActivity activity;

    public HalfBodyToastTask(AllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.activityHelper.dismissLoading();
        ToastHelper.showToast("请选择一张半身照");
    }
}
