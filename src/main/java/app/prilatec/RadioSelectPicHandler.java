/*
 * Runs on the looper passed to the constructor, so the dialog held by activity.activityHelper is
 * only touched there. Start, progress, count and cancel codes only change the dialog state.
 * Success (0) and failure (1) dismiss the dialog, clear VipText.trialActive, send a location
 * broadcast and schedule a RadioSelectPicUserLoader one second later to refresh the diamond count.
 * Code 258 dismisses the dialog and shows its text as a toast.
 */
package app.prilatec;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**
 * Handles the same messages as SelectPicHandler, for PrilaTecSelectPicRadioActivity. Each code
 * updates or dismisses the progress dialog on the given looper.
 */
public final class RadioSelectPicHandler extends Handler {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicRadioActivity activity;

    public RadioSelectPicHandler(PrilaTecSelectPicRadioActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage (@NonNull Message msg) {
        switch (msg.what) {
            case 104:
                activity.activityHelper.setState(3, 0, "");//任务开始
                break;
            case 103:
                int progress = msg.arg1;//进度
                activity.activityHelper.setState(2, progress, "");
                break;
            case 107:
                RepairedPIC model1 = (RepairedPIC) msg.obj;
                int diamond = msg.arg1;
                // The count from arg1 is shown with a percent sign, so 40 becomes "40%", and it is
                // also broadcast together with the model.
                activity.activityHelper.setState(5, 0, diamond + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, diamond, model1);
                break;
            case 106:
                activity.activityHelper.setState(4, 0, "");//取消任务
                break;
            case 0:
                RepairedPIC model = (RepairedPIC) msg.obj;
                activity.activityHelper.dismiss();//隐藏弹框
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 46);
                // When the app's current context is any other object, the result is shown as a
                // dialog. Only when this activity is current does it open PrilaTecHistoryActivity
                // with the model under "extra_pic_bean".
                if (RetouchApp.appContext != activity) {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(model, true);
                } else {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(activity, PrilaTecHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", model);
                    activity.startActivity(intent);
                }
                // The no-argument Handler binds to the looper of the thread running handleMessage,
                // so the reload is queued on that same looper after 1000 ms.
                new Handler().postDelayed(new RadioSelectPicUserLoader(activity), 1000);
                break;
            case 1:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();//隐藏弹框
                String msgTask1 = (String) msg.obj;
                // The failure text from obj goes to the function dialog with the same 46 that the
                // location broadcast uses.
                AiTaskLauncher.getInstance().showFunctionDialog(46, msgTask1);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 46);
                new Handler().postDelayed(new RadioSelectPicUserLoader(activity), 1000);
                break;
            case 258:
                String msgFailure = (String) msg.obj;
                activity.activityHelper.dismiss();
                ToastHelper.showToast(msgFailure);
                break;
            default:
                break;
        }
    }
}
