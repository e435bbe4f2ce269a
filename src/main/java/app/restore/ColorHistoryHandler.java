/*
 * Handles messages on the given looper for the colour-history screen. what 1 hides loading and
 * passes arg1 and obj's string to saveOrSharePic. what 4 hides loading and toasts "share failed"
 * when arg1 is 1, otherwise "save failed". Other codes are ignored.
 */
package app.restore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.restore.RepairColorHistoryActivity;

public final class ColorHistoryHandler extends Handler {

    public final RepairColorHistoryActivity activity;

    public ColorHistoryHandler(RepairColorHistoryActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            activity.loadingHelper.dismissLoading();
            int p1 = msg.arg1;
            // For what 1, obj must be non-null or toString throws NullPointerException.
            String p2 = msg.obj.toString();
            int p3 = RepairColorHistoryActivity.defaultAction;
            activity.saveOrSharePic(p1, p2);
        } else if (msg.what == 4) {
            activity.loadingHelper.dismissLoading();
            int side = msg.arg1;
            if (side == 1) {
                int p1 = RepairColorHistoryActivity.defaultAction;
                activity.showShortToast("分享失败");
            } else {
                int p1 = RepairColorHistoryActivity.defaultAction;
                activity.showShortToast("保存失败");
            }
        }
    }
}
