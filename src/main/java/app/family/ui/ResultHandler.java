/*
 * Applies the same message codes that MakeHandler handles to FamilyPhotoResultActivity, using its
 * cloudPopHelper dialog. Start, progress, percentage and cancel codes update the dialog. Success
 * stores the new RepairedPIC and refreshes the thumbnails in place. Failure shows a fixed notice.
 */
package app.family.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.family.FamilyPhotoResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ProgressDialog;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

/** Result-screen handler: updates the progress dialog, swaps in the new result on success; on failure shows a notice dialog. */
public final class ResultHandler extends Handler {
    /** Owning activity. */
    public final FamilyPhotoResultActivity activity;

    @Override
    public final void handleMessage(@NonNull Message message) {
        int i = message.what;
        // The code set is the same as MakeHandler's, and unknown codes pass through without
        // effect. Unlike MakeHandler, success here opens no new screen.
        if (i != 263) {
            if (i != 264) {
                if (i != 273) {
                    if (i != 304) {
                        if (i != 278) {
                            if (i == 279) {
                                this.activity.cloudPopHelper.updateStatus(4, 0, "");
                            }
                        } else {
                            ProgressDialog dialog = this.activity.cloudPopHelper;
                            if (dialog != null) {
                                dialog.updateStatus(3, 0, "");
                            }
                        }
                    } else {
                        // Status 5 receives text built from arg1 with a "%" suffix, and a zero
                        // second argument.
                        this.activity.cloudPopHelper.updateStatus(5, 0, android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), message.arg1, "%"));
                    }
                } else {
                    this.activity.cloudPopHelper.updateStatus(2, message.arg1, "");
                }
            } else {
                // Failure clears the static flag and dismisses the dialog only when it exists. It
                // then shows the notice and broadcasts with 62 through activity.mContext.
                VipText.autoRenewEnabled = false;
                ProgressDialog dialog2 = this.activity.cloudPopHelper;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.showFunctionDialog(62, "消耗时光币已返回！抱歉，该模型尚不稳定，存在一定概率失败问题，您可以多试几次，我们正全力优化中，感谢您的谅解！");
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.sendLocationBroadcast(this.activity.mContext, 62);
            }
        } else {
            VipText.autoRenewEnabled = false;
            ProgressDialog dialog3 = this.activity.cloudPopHelper;
            if (dialog3 != null) {
                dialog3.dismiss();
            }
            // The new result is stored on the activity before refreshThumbnails is called, and the
            // usage report and broadcast follow only after that refresh.
            this.activity.repairedPic = (RepairedPIC) message.obj;
            this.activity.refreshThumbnails();
            RepairNavigator.reportFeatureUsage(62);
            AiTaskLauncher.getInstance().getClass();
            AiTaskLauncher.sendLocationBroadcast(this.activity.mContext, 62);
        }
    }

    /**
     * handleMessage runs on the thread that owns the given looper.
     */
    public ResultHandler(FamilyPhotoResultActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
}
