/*
 * Runs on the given looper and turns the codes posted by GenerateTask and other senders into UI
 * actions on the activity. Codes 0 and 1 finish a run. Both dismiss the activity helper, clear
 * VipText.trialActive, send a location broadcast tagged with makeType and schedule LoadUserTask
 * one second later. Codes 104, 103, 106 and 107 drive helper states 3, 2, 4 and 5. Codes 6 and 3
 * report an error text, falling back to a default when it is empty. Code 280 writes text into the
 * text edit.
 */
package torvara;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.WarningDialog2;
import app.user.AiTaskLauncher;

import java.util.ArrayList;

public final class TorvaRaHandler extends Handler {

    public final TorvaRaActivity activity;

    public TorvaRaHandler(TorvaRaActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                //图片生成成功
                RepairedPIC pic = (RepairedPIC) msg.obj;
                activity.activityHelper.dismiss();
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, activity.makeType);

                // This compares object identity: when another screen is current, the result
                // appears as a dialog instead of opening the result activity.
                if (RetouchApp.appContext != activity) {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    ArrayList<RepairedPIC> picList = new ArrayList<>();
                    picList.add(pic);
                    Intent intent = new Intent(activity, MakeResultActivity.class);
                    intent.putExtra("extra_pic_bean", picList);
                    intent.putExtra("is_history", false);
                    intent.putExtra("extra_position", 0);
                    intent.putExtra("extra_type", 40);
                    // Unlike the extend screen, this activity stays open after starting the result
                    // screen.
                    activity.startActivity(intent);
                }
                // new Handler() uses the current thread's looper, so LoadUserTask runs back on
                // this handler's thread after 1000 ms and then moves its network call to
                // TaskExecutor.
                new Handler().postDelayed(new LoadUserTask(activity), 1000);
                break;
            case 1:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();
                String error = (String) msg.obj;
                // In this branch a failure is reported through the launcher's function dialog,
                // whichever screen is current.
                AiTaskLauncher.getInstance().showFunctionDialog(activity.makeType, error);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, activity.makeType);
                new Handler().postDelayed(new LoadUserTask(activity), 1000);
                break;
            case 104:
                activity.activityHelper.showState(3, 0, "");
                break;
            case 103:
                int progress = msg.arg1;
                activity.activityHelper.showState(2, progress, "");
                break;
            case 106:
                activity.activityHelper.showState(4, 0, "");
                break;
            // Code 6 ends the run like code 1 but only shows a toast, with no broadcast and no
            // user reload.
            case 6:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();
                String message = (String) msg.obj;
                ToastHelper.showToast(!TextUtils.isEmpty(message) ? message : "未知异常");
                break;
            case 107:
                RepairedPIC localBean = (RepairedPIC) msg.obj;
                int progress2 = msg.arg1;
                activity.activityHelper.showState(5, 0, progress2 + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, progress2, localBean);
                break;
            // Code 3 shows a WarningDialog2 with the message but, unlike code 6, neither dismisses
            // the helper nor clears the trial flag.
            case 3:
                String msg2 = (String) msg.obj;
                if (TextUtils.isEmpty(msg2)) {
                    msg2 = "未知异常";
                }
                WarningDialog2 warningDialog = new WarningDialog2(activity.mContext,
                        "",
                        msg2,
                        activity.mContext.getString(R.string.warning_i_know),
                        false,
                        "");
                warningDialog.show();
                break;
            case 280:
                String text = (String) msg.obj;
                // A null text leaves the edit unchanged; an empty string clears it.
                if (text != null) {
                    activity.textEdit.setText(text);
                }
                break;
        }
    }
}
