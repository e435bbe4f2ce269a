/*
 * Runs on the looper it is given and turns status codes from a generation task into UI updates on
 * the extend screen. Codes 0 and 1 end a run. Each dismisses the activity helper, clears the trial
 * flag, sends a location broadcast and schedules a UserLoadTask one second later. Codes 104, 103,
 * 106 and 107 map to helper states 3, 2, 4 and 5. On success or failure, the outcome depends on
 * whether RetouchApp.appContext is this very activity. If it is not, a result dialog is shown. If
 * it is, success opens the result screen and closes this one, while failure shows a toast.
 */
package torvara;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaExtendActivity;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;

import java.util.ArrayList;

/**
 * Handles the same codes as TorvaRaHandler except 6, 3 and 280, with the result type fixed at 40.
 */
public final class ExtendHandler extends Handler {

    public final TorvaRaExtendActivity activity;

    public ExtendHandler(TorvaRaExtendActivity activity, Looper mainLooper) {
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
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 40);

                // This is a reference comparison, so only this exact activity object counts as
                // current.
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
                    activity.startActivity(intent);
                    // Finishing removes the extend screen, so going back from the result screen
                    // does not return to it.
                    activity.finish();
                }
                // new Handler() binds to the calling thread's looper, which here is the one this
                // handler runs on.
                new Handler().postDelayed(new UserLoadTask(), 1000);
                break;
            case 1:
                VipText.trialActive = false;
                activity.activityHelper.dismiss();
                String error = (String) msg.obj;
                // A failure carries no picture, so an empty one typed 40 is built for the result
                // dialog.
                RepairedPIC localBean = new RepairedPIC();
                localBean.setType(40);
                if (RetouchApp.appContext != activity) {
                    AiTaskLauncher.getInstance().showResultDialog(localBean, false);
                } else {
                    ToastHelper.showToast("制作失败：" + error);
                }
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 40);
                new Handler().postDelayed(new UserLoadTask(), 1000);
                break;
            case 104:
                activity.activityHelper.showState(3, 0, "");
                break;
            case 103:
                int progress = msg.arg1;
                activity.activityHelper.showState(2, progress, "");
                break;
            case 107:
                int progress2 = msg.arg1;
                RepairedPIC localBean2 = (RepairedPIC) msg.obj;
                // The progress in arg1 is shown as text, for example 42 becomes "42%", and is also
                // broadcast along with the picture from obj.
                activity.activityHelper.showState(5, 0, progress2 + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, progress2, localBean2);
                break;
            case 106:
                activity.activityHelper.showState(4, 0, "");
                break;
        }
    }
}
