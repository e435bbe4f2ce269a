/*
 * Acts on the task events that ReplacementTaskRunner posts as message codes 11 to 16, running them
 * on the looper the handler is built with. Codes 11, 12, 15 and 16 update the activity's progress
 * helper. Codes 13 and 14 end the task by closing that helper, clearing VipText.autoRenewEnabled
 * and sending a location broadcast.
 */
package replacement.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.activity.repair.replacement.ReplacementHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

public final class ReplacementHandler extends Handler {
    public final ReplacementActivity activity;

    public ReplacementHandler(ReplacementActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 12:
                int progress = msg.arg1;
                // Progress below 1 is raised to 1, so a zero or negative value still shows as
                // started.
                if (progress < 1) {
                    progress = 1;
                }
                activity.activityHelper.setProgress(2, progress, "");
                break;
            case 13:
                // On success the result goes to a result dialog when RetouchApp.appContext is some
                // object other than this activity. Otherwise it goes to
                // ReplacementHistoryActivity, started with request code 1005 so that its outcome
                // returns to the activity.
                RepairedPIC pic = (RepairedPIC) msg.obj;
                RetouchApp.instance.getClass();
                if (RetouchApp.appContext != activity) {
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    Intent intent = new Intent(activity, ReplacementHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", pic);
                    activity.startActivityForResult(intent, 1005);
                }
                RepairNavigator.reportFeatureUsage(49);
                activity.activityHelper.close();
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 49);
                break;
            case 14:
                activity.activityHelper.close();
                // The failure text from the runner is shown through the launcher's function
                // dialog, with the same code 49 used by the other launcher calls here.
                String errorMsg = (String) msg.obj;
                AiTaskLauncher.getInstance().showFunctionDialog(49, errorMsg);
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 49);
                break;
            case 11:
                activity.activityHelper.setProgress(3, 0, "");
                break;
            case 15:
                activity.activityHelper.setProgress(4, 0, "");
                break;
            case 16:
                RepairedPIC repairedPic = (RepairedPIC) msg.obj;
                int progressVal = msg.arg1;
                // The number arrives in arg1 and is shown as percent text, so 40 becomes "40%"; it
                // is also broadcast together with the picture.
                activity.activityHelper.setProgress(5, 0, progressVal + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, progressVal, repairedPic);
                break;
            default:
                break;
        }
    }
}
