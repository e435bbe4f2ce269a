package app.repair.callback;

import app.ads.AdManager;
import app.ui.util.AppUtils;

import com.obvetro.retouch.activity.repair.RepairBaseActivity;

/**
 * Only onLoadFailed is called here, reached through a cast in FullScreenLoader.
 */
public class RepairAdCallback implements AdManager.AdCallback {
    public final RepairBaseActivity activity;

    public RepairAdCallback(RepairBaseActivity activity) {
        this.activity = activity;
    }

    public void onLoadFailed() {
        AppUtils.showCustomToast("视频资源加载失败");
        // Assumes the activity's dialogProgress was already created when the ad load started.
        activity.dialogProgress.dismiss();
    }
}
