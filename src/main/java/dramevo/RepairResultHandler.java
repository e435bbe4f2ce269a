/*
 * Turns progress and outcome messages for a repair job into updates on
 * NewInterestPictureActivity's progress dialog, running on the Looper it is built with. Code 263
 * carries a RepairedPIC: it closes the dialog, shows the result, reports feature 60 and schedules
 * a user refresh one second later. Code 264 closes the dialog and shows a failure dialog. Codes
 * 273, 278, 279 and 304 only update the dialog's status, and all other codes are ignored.
 */
package dramevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.interest.InterestPictureResultActivity;
import com.obvetro.retouch.activity.repair.interest.NewInterestPictureActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.ai.state.VipText;

public final class RepairResultHandler extends Handler {
    public final NewInterestPictureActivity activity;

    public RepairResultHandler(NewInterestPictureActivity newInterestPictureActivity, Looper looper) {
        super(looper);
        this.activity = newInterestPictureActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int what = message.what;
        NewInterestPictureActivity newInterestPictureActivity = this.activity;
        if (what == 263) {
            // Both success (263) and failure (264) clear this flag before closing the dialog.
            VipText.autoRenewEnabled = false;
            newInterestPictureActivity.activityHelper.dismiss();
            RepairedPIC repairedPIC = (RepairedPIC) message.obj;
            Bundle bundle = new Bundle();
            bundle.putInt("status", 0);
            bundle.putString("type", "趣味测测");
            bundle.putSerializable("repairedPIC", repairedPIC);
            // The result activity opens only when RetouchApp.appContext is this very activity;
            // otherwise AiTaskLauncher shows the result dialog.
            if (RetouchApp.appContext != newInterestPictureActivity) {
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                Intent intent = new Intent(newInterestPictureActivity, InterestPictureResultActivity.class);
                intent.putExtra("extra_pic_bean", repairedPIC);
                newInterestPictureActivity.startActivity(intent);
            }
            RepairNavigator.reportFeatureUsage(60);
            AiTaskLauncher.getInstance().sendLocationBroadcast(newInterestPictureActivity.mContext, 60);
            // The no-argument Handler binds to the current thread's Looper, which is this
            // handler's thread, so LoadUserRunnable runs there after 1000 ms.
            new Handler().postDelayed(new LoadUserRunnable(newInterestPictureActivity), 1000L);
            return;
        }
        if (what != 264) {
            if (what != 273) {
                if (what != 278) {
                    if (what == 279) {
                        // 279 sets status 4 with no progress value or text.
                        newInterestPictureActivity.activityHelper.updateStatus(4, 0, "");
                        return;
                    } else if (what != 304) {
                        return;
                    } else {
                        // 304 shows arg1 as percent text, so arg1 45 gives "45%".
                        newInterestPictureActivity.activityHelper.updateStatus(5, 0, message.arg1 + "%");
                        return;
                    }
                }
                // Only 278 checks the dialog for null before setting status 3.
                ProgressDialog progressDialog = newInterestPictureActivity.activityHelper;
                if (progressDialog != null) {
                    progressDialog.updateStatus(3, 0, "");
                    return;
                }
                return;
            }
            // 273 sets status 2 and passes arg1 as the numeric value.
            newInterestPictureActivity.activityHelper.updateStatus(2, message.arg1, "");
            return;
        }
        String error = (String) message.obj;
        VipText.autoRenewEnabled = false;
        newInterestPictureActivity.activityHelper.dismiss();
        // The message tells the user the spent time coins were returned and that the model may
        // fail, suggesting they try again.
        AiTaskLauncher.getInstance().showFunctionDialog(60, "消耗时光币已返回！抱歉，该模型尚不稳定，存在一定概率失败问题，您可以多试几次，我们正全力优化中，感谢您的谅解！");
        AiTaskLauncher.getInstance().sendLocationBroadcast(newInterestPictureActivity.mContext, 60);
    }
}
