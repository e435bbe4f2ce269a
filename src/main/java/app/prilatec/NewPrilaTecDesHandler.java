/*
 * Handler that turns repair-task messages from NewPrilaTecRepairListener into UI changes on
 * NewPrilaTecDesActivity. The what code picks the branch. Success and failure close the progress
 * state, clear VipText.trialActive, send the location broadcast and schedule a user refresh. The
 * progress, start, cancel and error codes only change what activityHelper shows. The expected obj
 * type depends on the code, so senders must match it.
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

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**
 * 新时光绘影处理处理类。
 */
public final class NewPrilaTecDesHandler extends Handler {

    public final NewPrilaTecDesActivity activity;

    public NewPrilaTecDesHandler(NewPrilaTecDesActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Payloads: 0 carries a RepairedPIC, 1 a String, 103 the progress in arg1, and 107 a
        // RepairedPIC plus a percent in arg1; 104 and 106 carry none.
        switch (msg.what) {
            case 0: {
                RepairedPIC pic = (RepairedPIC) msg.obj;
                activity.activityHelper.dismiss();

                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        activity.mContext, 46);

                // When the activity is not RetouchApp.appContext, the result goes to a dialog;
                // otherwise the history screen opens with the picture under extra_pic_bean.
                if (RetouchApp.appContext != activity) {
                    GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    // 当前页面不在前台：
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(activity, PrilaTecHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", pic);
                    activity.startActivity(intent);
                }
                // new Handler() binds to this thread's looper; after one second FetchUserTask
                // reloads the user and refreshes the diamond count.
                new Handler().postDelayed(new FetchUserTask(activity), 1000);
                break;
            }

            case 1:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();

                String error = (String) msg.obj;
                // Shows the error text in a dialog for type 46 before the broadcast and the
                // delayed user refresh.
                AiTaskLauncher.getInstance().showFunctionDialog(46, error);

                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        activity.mContext, 46);
                new Handler().postDelayed(new FetchUserTask(activity), 1000);
                break;

            case 104:
                activity.activityHelper.showState(3, 0, "");
                break;

            case 103:
                int progress = msg.arg1;
                activity.activityHelper.showState(2, progress, "");
                break;

            case 107:
                RepairedPIC picTemp = (RepairedPIC) msg.obj;
                int progressTemp = msg.arg1;
                // arg1 is shown with a percent sign, so 40 becomes "40%", and it is also broadcast
                // together with the picture.
                activity.activityHelper.showState(5, 0, progressTemp + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(
                        activity.mContext, progressTemp, picTemp);
                break;

            case 106:
                activity.activityHelper.showState(4, 0, "");
                break;

            // NewPrilaTecRepairListener never sends this code. When it arrives, obj must be the
            // toast text.
            case 258:
                activity.activityHelper.dismiss();
                ToastHelper.showToast((String) msg.obj);
                break;

            default:
                break;
        }
    }
}
