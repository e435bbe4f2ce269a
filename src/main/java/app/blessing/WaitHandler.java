/*
 * Runs on the main looper and drives the blessing video wait screen from messages. what 0 delivers
 * a finished RepairedPIC, bumps the stored usage counter, then shows either a result dialog or the
 * history screen before finishing. what 1 delivers a failure reason string. Codes 103, 104, 106
 * and 107 only forward a status to activity.showStatus. Any other code is ignored.
 */
package app.blessing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.util.SharedPrefsHelper;
import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoWaitActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class WaitHandler extends Handler {
    public final BlessingVideoWaitActivity activity;

    public WaitHandler(BlessingVideoWaitActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // The counter defaults to 0 and increases by one for each successful result; e.g.
                // a stored 2 becomes 3.
                int flg = (Integer) SharedPrefsHelper.getValue(0, "BLESSING_VIDEO_FREE_NUMBER");
                SharedPrefsHelper.putValue(flg + 1, "BLESSING_VIDEO_FREE_NUMBER"); // 免费创作次数+1

                // For what 0, msg.obj must be a RepairedPIC, or the cast throws.
                RepairedPIC bean = (RepairedPIC) msg.obj;
                // The trial flag is cleared on both success and failure.
                VipText.trialActive = false;

                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 45);

                // If RetouchApp.appContext is not this wait activity, the result is shown as a
                // dialog; otherwise the history screen opens with the bean under "extra_pic_bean".
                // The wait screen finishes in both cases.
                if (RetouchApp.appContext != activity) {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    boolean showSubscribe = true;
                    AiTaskLauncher.getInstance().showResultDialog(bean, showSubscribe);
                } else {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(activity, BlessingVideoHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", bean);
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            case 1:
                VipText.trialActive = false;
                // For what 1, msg.obj must be the failure reason as a String, which is passed both
                // to showStatus and to the function dialog.
                String reason = (String) msg.obj;
                activity.showStatus(1006, 0, reason);
                AiTaskLauncher.getInstance().showFunctionDialog(45, reason);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 45);
                break;
            case 103:
                // msg.arg1 is passed through unchanged as the second showStatus argument.
                activity.showStatus(1002, msg.arg1, "");
                return;
            case 104:
                activity.showStatus(1003, 0, "");
                return;
            case 106:
                activity.showStatus(1004, 0, "");
                return;
            case 107:
                // arg1 is turned into percent text, e.g. arg1 42 gives "42%".
                activity.showStatus(1005, 0, msg.arg1 + "%");
                return;
            default:
                return;
        }
    }
}
