/*
 * Turns the message codes sent by ProgressCallback into UI changes on FamilyPhotoMakeActivity.
 * Start, progress, percentage and cancel codes update activityHelper, the progress dialog. Success
 * dismisses the dialog and shows the result, either in a result dialog or in
 * FamilyPhotoResultActivity. Failure dismisses the dialog and shows a fixed notice. A one-second
 * UserRefreshTask follows each success.
 */
package app.family.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ProgressDialog;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

/** Make-flow handler: updates the progress dialog, opens the result screen (or a result dialog) on success and refreshes user info; on failure shows a notice dialog. */
public final class MakeHandler extends Handler {
    /** Owning activity. */
    public final FamilyPhotoMakeActivity activity;

    @Override
    public final void handleMessage(@NonNull Message message) {
        int i = message.what;
        // The codes come from ProgressCallback: 263 is onSuccess, 264 onFailure, 273 onProgress,
        // 304 onErrorWithPic, 278 onStart and 279 onCancel. Any other code falls through every
        // branch with no effect.
        if (i != 263) {
            if (i != 264) {
                if (i != 273) {
                    if (i != 304) {
                        if (i != 278) {
                            if (i == 279) {
                                this.activity.activityHelper.updateStatus(4, 0, "");
                            }
                        } else {
                            ProgressDialog progressDialog = this.activity.activityHelper;
                            if (progressDialog != null) {
                                progressDialog.updateStatus(3, 0, "");
                            }
                        }
                    } else {
                        // For code 304, arg1 holds the integer that onErrorWithPic parsed. The
                        // status text is built from that number with a "%" suffix.
                        this.activity.activityHelper.updateStatus(5, 0, android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), message.arg1, "%"));
                    }
                } else {
                    // For code 273, the progress value is passed straight through from arg1.
                    // ProgressCallback sends only values above zero.
                    this.activity.activityHelper.updateStatus(2, message.arg1, "");
                }
            } else {
                // On failure, the static VipText flag is cleared and the dialog is closed. Then
                // the fixed notice is shown and a broadcast is sent with 62, the same value the
                // success path uses.
                VipText.autoRenewEnabled = false;
                this.activity.activityHelper.dismiss();
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.showFunctionDialog(62, "消耗时光币已返回！抱歉，该模型尚不稳定，存在一定概率失败问题，您可以多试几次，我们正全力优化中，感谢您的谅解！");
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.sendLocationBroadcast(FamilyPhotoMakeActivity.getBaseContext(this.activity), 62);
            }
        } else {
            // Success clears the same static flag as failure, so both outcomes leave
            // VipText.autoRenewEnabled false.
            VipText.autoRenewEnabled = false;
            this.activity.activityHelper.dismiss();
            RepairedPIC repairedPIC = (RepairedPIC) message.obj;
            // The result screen is started only when RetouchApp.appContext is this activity.
            // Otherwise the result goes to AiTaskLauncher's result dialog instead.
            if (RetouchApp.appContext != this.activity) {
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                Intent intent = new Intent(this.activity, FamilyPhotoResultActivity.class);
                // An existing result screen on the stack is reused.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result travels under the key extra_pic_bean, so any reader on the result
                // screen has to use the same key.
                intent.putExtra("extra_pic_bean", repairedPIC);
                this.activity.startActivity(intent);
            }
            int flag = FamilyPhotoMakeActivity.FLAG_NONE;
            // new Handler() binds to the looper of the current thread, which is this handler's
            // thread. UserRefreshTask therefore runs there one second later, and it only submits
            // the user fetch.
            new Handler().postDelayed(new UserRefreshTask(), 1000);
            RepairNavigator.reportFeatureUsage(62);
            AiTaskLauncher.getInstance().getClass();
            AiTaskLauncher.sendLocationBroadcast(FamilyPhotoMakeActivity.getHostContext(this.activity), 62);
        }
    }

    /**
     * The looper decides which thread handleMessage runs on. Every branch dereferences the
     * activity's fields.
     */
    public MakeHandler(FamilyPhotoMakeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
}
