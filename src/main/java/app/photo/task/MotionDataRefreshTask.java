package app.photo.task;

import app.task.ActionHost;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;

/**
 * Pushes prilaTecModels to the presenter. The cast throws if the presenter is not an ActionHost.
 */
public final class MotionDataRefreshTask implements Runnable {

    public final AllVideoActivity activity;

    public MotionDataRefreshTask(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int code = AllVideoActivity.DEFAULT_CODE;
        AllVideoActivity ctx = activity;
        ((ActionHost) ctx.presenter).setDrawList(ctx.prilaTecModels);
    }
}
