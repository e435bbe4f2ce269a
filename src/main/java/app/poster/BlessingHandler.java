/*
 * Turns the status messages that PosterRepairTask and PosterSaveTask post into UI changes on the
 * blessing info screen, running on the given looper. Codes 305, 306, 309 and 312 update the
 * activity helper's state. Codes 307 and 308 end a repair with a result or an error, and 310 and
 * 311 end a save. Every case reads fields that the held activity exposes.
 */
package app.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.repair.poster.BlessingInfoActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

public final class BlessingHandler extends Handler {

    public final BlessingInfoActivity activity;

    public BlessingHandler(BlessingInfoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        final BlessingInfoActivity act = this.activity;
        // 308 is checked before the switch, which has no 308 case. It hides the helper, shows the
        // function dialog with the failure text from msg.obj, clears the auto-renew flag and sends
        // the location broadcast.
        if (msg.what == 308) {
            act.activityHelper.hide();
            final String msg1 = (String) msg.obj;
            AiTaskLauncher.getInstance().showFunctionDialog(43, msg1);
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 43);
        }
        switch (msg.what) {
            case 305: {
                act.activityHelper.setState(3, 0, "");
                break;
            }

            case 306: {
                int progress = msg.arg1;
                // Progress is clamped to at least 1, so an arg1 of 0 or -5 is shown as 1.
                if (progress < 1) {
                    progress = 1;
                }
                act.activityHelper.setState(2, progress, "");
                break;
            }

            case 307: {
                act.pic = (RepairedPIC) msg.obj;
                // The result dialog is used when the app context's current value is not this
                // activity; otherwise the screen switches in place by setting mode and redrawing.
                if (RetouchApp.appContext != act) {
                    AiTaskLauncher.getInstance().showResultDialog(act.pic, true);
                } else {
                    act.mode = true;
                    act.updateViews();
                }
                // Both branches then share the 308 path's hide, flag and broadcast steps, plus a
                // usage report and a UserLoader run one second later on a Handler bound to this
                // thread's Looper.
                RepairNavigator.reportFeatureUsage(43);
                act.activityHelper.hide();
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 43);
                //更新数据
                new Handler().postDelayed(new UserLoader(), 1000);
                break;
            }

            case 309: {
                act.activityHelper.setState(4, 0, "");
                break;
            }

            case 310: {
                // msg.obj carries the saved file path from PosterSaveTask; the loading dialog is
                // closed before the save is finished.
                String tempFileName = msg.obj.toString();
                act.loadingHelper.dismiss();
                BlessingInfoActivity.onSaveFinished(act, tempFileName);
                break;
            }

            case 311: {
                ToastHelper.showToast("保存失败");
                act.loadingHelper.dismiss();
                break;
            }

            case 312: {
                RepairedPIC repairedPic = (RepairedPIC) msg.obj;
                int progress = msg.arg1;
                // The percentage is shown as text such as "45%", and the same value and picture go
                // out in a progress broadcast.
                act.activityHelper.setState(5, 0, progress + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(act.mContext, progress, repairedPic);
                break;
            }
        }
    }
}
