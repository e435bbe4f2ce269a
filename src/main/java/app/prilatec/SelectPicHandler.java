/*
 * Drives the progress dialog of PrilaTecSelectPicActivity from task messages, all on the looper
 * given to the constructor. Intermediate codes only change the dialog state. Success and failure
 * both dismiss the dialog, clear VipText.trialActive and send a location broadcast. One second
 * later they also start a SelectPicUserLoader, so the diamond count reflects the finished task.
 * Code 258 only dismisses the dialog and toasts the text.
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
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**
 * Handles task updates for PrilaTecSelectPicActivity on the given looper. Codes 104, 103, 107,
 * 106, 0 and 1 come from SelectPicProgressCallback, and 258 comes from SelectPicImageProcessor.
 */
public final class SelectPicHandler extends Handler {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    public SelectPicHandler(PrilaTecSelectPicActivity activity, Looper looper) {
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
                // arg1 holds the count that SelectPicProgressCallback parsed from the error text.
                // A count of 25 is displayed as "25%" and broadcast with the model.
                activity.activityHelper.setState(5, 0, diamond + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, diamond, model1);
                break;
            case 106:
                activity.activityHelper.setState(4, 0, "");//取消任务
                break;
            case 0:
                // obj carries the RepairedPIC from onSuccess, which has already called
                // successEvent before this message was queued.
                RepairedPIC model = (RepairedPIC) msg.obj;
                activity.activityHelper.dismiss();//隐藏弹框
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 46);
                // If RetouchApp.appContext is some other object, the result appears as a dialog.
                // If it is this activity, the history screen opens with the model under
                // "extra_pic_bean".
                if (RetouchApp.appContext != activity) {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(model, true);
                } else {
                    GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(activity, PrilaTecHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", model);
                    activity.startActivity(intent);
                }
                // The no-argument Handler uses the current thread's looper, which here is this
                // handler's own looper, so the reload is posted there with a 1000 ms delay.
                new Handler().postDelayed(new SelectPicUserLoader(activity), 1000);
                break;
            case 1:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();//隐藏弹框
                String msgTask1 = (String) msg.obj;
                AiTaskLauncher.getInstance().showFunctionDialog(46, msgTask1);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 46);
                new Handler().postDelayed(new SelectPicUserLoader(activity), 1000);
                break;
            case 258:
                // Unlike code 1, this path sends no broadcast and schedules no user reload.
                String msgFailure = (String) msg.obj;
                activity.activityHelper.dismiss();
                ToastHelper.showToast(msgFailure);
                break;
            default:
                break;
        }
    }
}
