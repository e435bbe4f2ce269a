/*
 * Handler on a given Looper that turns status messages from a job into updates on the make
 * screen's ProgressDialog, held in activityHelper. Codes 273, 304, 278 and 279 only change the
 * dialog's status. Code 264 closes the dialog and shows a fixed failure message. Code 263 closes
 * it, presents the RepairedPIC result and refreshes the user one second later. Any other code is
 * ignored.
 */
package app.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.VipText;
import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.repair.update.UpdatePictureMakeActivity;
import com.obvetro.retouch.activity.repair.update.UpdatePictureResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

public final class UpdateMessageHandler extends Handler {
    public final UpdatePictureMakeActivity activity;

    public UpdateMessageHandler(UpdatePictureMakeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        int what = msg.what;
        UpdatePictureMakeActivity act = activity;
        if (what != 263) {
            if (what != 264) {
                if (what != 273) {
                    if (what != 304) {
                        if (what != 278) {
                            if (what == 279) {
                                act.activityHelper.updateStatus(4, 0, "");
                                return;
                            }
                            return;
                        }
                        ProgressDialog pd = act.activityHelper;
                        if (pd != null) {
                            pd.updateStatus(3, 0, "");
                            return;
                        }
                        return;
                    }
                    // For code 304, arg1 becomes a percent label with 0 as the number; for
                    // example, 42 shows "42%". Code 273 instead passes arg1 as the number with an
                    // empty label.
                    int progress = msg.arg1;
                    act.activityHelper.updateStatus(5, 0, progress + "%");
                    return;
                }
                int progress = msg.arg1;
                act.activityHelper.updateStatus(2, progress, "");
                return;
            }
            String message = (String) msg.obj;
            // Like the success path, this path clears VipText.autoRenewEnabled and dismisses the
            // dialog before informing the user. Both paths pass 48 to AiTaskLauncher.
            VipText.autoRenewEnabled = false;
            act.activityHelper.dismiss();
            AiTaskLauncher.getInstance().showFunctionDialog(48, "消耗时光币已返回！抱歉，该模型尚不稳定，存在一定概率失败问题，您可以多试几次，我们正全力优化中，感谢您的谅解！");
            AiTaskLauncher.getInstance().sendLocationBroadcast(UpdatePictureMakeActivity.getActivityContextA(act), 48);
            return;
        }
        VipText.autoRenewEnabled = false;
        act.activityHelper.dismiss();
        // For this code, obj must hold a RepairedPIC, or the cast throws ClassCastException on the
        // handler's thread.
        RepairedPIC repairedPic = (RepairedPIC) msg.obj;
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        bundle.putString("type", "AI改图");
        bundle.putSerializable("repairedPIC", repairedPic);
        // Open the result screen only if this activity is still in front
        if (RetouchApp.appContext != act) {
            AiTaskLauncher.getInstance().showResultDialog(repairedPic, true);
        } else {
            Intent intent = new Intent(act, UpdatePictureResultActivity.class);
            intent.putExtra("extra_pic_bean", repairedPic);
            act.startActivity(intent);
        }
        RepairNavigator.reportFeatureUsage(48);
        AiTaskLauncher.getInstance().sendLocationBroadcast(UpdatePictureMakeActivity.getActivityContextB(act), 48);
        // new Handler() binds to the current thread's Looper, so RefreshUserTask runs on this
        // handler's thread after 1000 ms. Only then does it submit the user fetch to the
        // background executor.
        new Handler().postDelayed(new RefreshUserTask(act), 1000L);
    }
}
