/*
 * Tells the user that no template is available and asks them to retry later, then closes the
 * poster activity.
 */
package app.poster;

import com.obvetro.retouch.activity.repair.poster.BlessingPosterActivity;

import app.ai.state.ToastHelper;

public final class FinishOnNoTemplate implements Runnable {

    public final BlessingPosterActivity activity;

    public FinishOnNoTemplate(BlessingPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastHelper.showToast("没有可用模板，请稍后重试~");
        activity.finish();
    }
}
