/*
 * A Runnable that, when run, dismisses the given HairContrastActivity's loadingHelper and then
 * shows a fixed toast message.
 */
package hair.save;

import com.obvetro.retouch.activity.repair.hair.HairContrastActivity;

import app.ai.state.ToastHelper;

public final class SaveFailureTask implements Runnable {
    public final HairContrastActivity activity;

    @Override
    public final void run() {
        activity.loadingHelper.dismiss();
        ToastHelper.showToast("保存失败");
    }

    public SaveFailureTask(HairContrastActivity activity) {
        this.activity = activity;
    }
}
