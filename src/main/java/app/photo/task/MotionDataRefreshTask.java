package app.photo.task;

import app.task.VideoTemplatePage;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;

/**
 * Pushes prilaTecModels to the presenter. The cast throws if the presenter is not a VideoTemplatePage.
 */
public final class MotionDataRefreshTask implements Runnable {

    public final AllVideoActivity activity;

    public MotionDataRefreshTask(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllVideoActivity ctx = activity;
        ((VideoTemplatePage) ctx.presenter).setDrawList(ctx.prilaTecModels);
    }
}
