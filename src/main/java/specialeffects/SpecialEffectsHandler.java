/*
 * Applies the special-effects task's messages, on the given looper, to the activity's
 * activityHelper and to global state. Codes 0 (success) and 1 (failure) dismiss the helper, clear
 * VipText.trialActive, send the location broadcast for type 47 and schedule a LoadUserTask one
 * second later. Code 6 shows a toast; 103, 104 and 106 set helper states 2, 3 and 4; and 107 shows
 * a percent text and broadcasts progress.
 */
package specialeffects;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;
import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;

public final class SpecialEffectsHandler extends Handler {
    public final AiSpecialEffectsDesActivity activity;

    public SpecialEffectsHandler(AiSpecialEffectsDesActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }


    @Override
    public final void
    handleMessage(
        @NonNull
        Message msg) {
        // There is no default branch, so any other code is ignored.
        switch (msg.what) {
            case 0:
                RepairedPIC rep = (RepairedPIC) msg.obj;
                this.activity.activityHelper.dismiss();
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 47);
                // If another screen is current, the result opens in a dialog; otherwise the
                // history screen starts with the picture as extra_pic_bean. The user reload posted
                // after this uses a plain Handler on the thread running handleMessage.
                if (RetouchApp.appContext != this.activity) {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(rep, true);
                } else {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(this.activity, AiSpecialEffectsHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", rep);
                    this.activity.startActivity(intent);
                }

                (new Handler()).postDelayed(new LoadUserTask(this.activity), 1000L);
                break;
            case 1:
                VipText.trialActive = false;
                this.activity.activityHelper.dismiss();
                // The error text goes to showFunctionDialog for type 47, not to a toast.
                String errorMsg = (String) msg.obj;

                AiTaskLauncher.getInstance().showFunctionDialog(47, errorMsg);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 47);
                (new Handler()).postDelayed(new LoadUserTask(this.activity), 1000L);
                break;
            case 6:
                VipText.trialActive = false;
                this.activity.activityHelper.dismiss();
                String msg6 = (String) msg.obj;
                // A null or empty message is replaced by fixed fallback text; unlike codes 0 and
                // 1, code 6 neither broadcasts nor reloads the user.
                if (TextUtils.isEmpty(msg6)) {
                    msg6 = "未知异常";
                }

                ToastHelper.showToast(msg6);
                break;
            case 103:
                int progress = msg.arg1;

                this.activity.activityHelper.updateState(2, progress, "");
                break;
            case 104:
                this.activity.activityHelper.updateState(3, 0, "");
                break;
            case 106:
                this.activity.activityHelper.updateState(4, 0, "");
                break;
            case 107:
                // Code 107 carries a picture in obj and a number in arg1; a value of 45 shows as
                // "45%" in state 5 and is broadcast together with the picture.
                RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                int progress2 = msg.arg1;

                this.activity.activityHelper.updateState(5, 0, progress2 + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(AiSpecialEffectsDesActivity.getActivityContext(activity), progress2, repairedPIC);
        }

    }
}
