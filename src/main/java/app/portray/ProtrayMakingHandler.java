/*
 * Turns the painting task's status messages, sent by ProtrayRepairRunnable's callback, into UI
 * updates on the portrait-making activity. Start, progress and cancel set progress dialog states,
 * and completion shows either a result dialog or the history screen. Success and failure both
 * dismiss the dialog, clear VipText.autoRenewEnabled and send the location broadcast with feature
 * code 37, the code the task was started with.
 */
package app.portray;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.repair.portray.ProtrayMakingActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

public final class ProtrayMakingHandler extends Handler {

    public final ProtrayMakingActivity activity;

    public ProtrayMakingHandler(ProtrayMakingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // 101 success, 102 failure, 103 progress, 104 started, 106 cancelled
        int what = message.what;
        ProtrayMakingActivity protrayActivity = activity;
        boolean isSuccess = what == 101;
        if (isSuccess) {
            GuideLog.log("WHAT_DO_SUCCESS");
            RepairedPIC repairedPicResult = (RepairedPIC) message.obj;
            // When RetouchApp.appContext is a different object from this activity, the result goes
            // to AiTaskLauncher's dialog. Only when they are the same is HistoryPaintingsActivity
            // opened with the result and type 37.
            if (RetouchApp.appContext != protrayActivity) {
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(repairedPicResult, true);
            } else {
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                Intent intent = new Intent(protrayActivity, HistoryPaintingsActivity.class);
                intent.putExtra("extra_pic_bean", repairedPicResult);
                intent.putExtra("extra_type", 37);
                protrayActivity.startActivity(intent);
            }
            RepairNavigator.reportFeatureUsage(37);
            protrayActivity.progressDialog.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(protrayActivity.mContext, 37);
        }
        // These are separate if checks, but a message's what matches at most one of them, so only
        // one branch runs.
        if (message.what == 102) {
            protrayActivity.progressDialog.dismiss();
            String errMsg = (String) message.obj;
            AiTaskLauncher.getInstance().showFunctionDialog(37, errMsg);
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(protrayActivity.mContext, 37);
        }
        if (message.what == 103) {
            int progressValue = message.arg1;
            // Progress is clamped to at least 1. Example: an arg1 of 0 or -5 still shows as 1 in
            // state 2.
            if (progressValue < 1) {
                progressValue = 1;
            }
            protrayActivity.progressDialog.setState(2, progressValue, "");
        }
        if (message.what == 104) {
            protrayActivity.progressDialog.setState(3, 0, "");
        }
        if (message.what == 106) {
            protrayActivity.progressDialog.setState(4, 0, "");
        }
    }
}
