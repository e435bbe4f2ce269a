/*
 * Uses the same message protocol as CustomCartoonHandler with the CustomCartoonTaskRunnable codes,
 * but drives HistoryNewCartoonPaintingsActivity and its repairRequester progress view. Completion
 * is handled differently: the RepairedPIC is stored in activity.repairedPic. When this activity is
 * appContext, loadPicBitmaps reloads the result in place instead of opening a new screen. Messages
 * are handled on the Looper given to the constructor.
 */
package app.cartoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

/**
 * 任务完成后的回调处理
 */
public final class HistoryCartoonHandler extends Handler {
    public final HistoryNewCartoonPaintingsActivity activity;// 绑定处理消息所属的Activity

    public HistoryCartoonHandler(HistoryNewCartoonPaintingsActivity activity, Looper looper) {
        super(looper);// 绑定传入的 Looper
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // 无人脸（提示 + 隐藏进度）
        if (msg.what == CustomCartoonTaskRunnable.check_error) {
            activity.repairRequester.hide();// 隐藏进度
            ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
        }

        // 任务失败
        if (msg.what == CustomCartoonTaskRunnable.error) {
            activity.repairRequester.hide();

            // The failure text is used only for the toast; the dialog receives a new RepairedPIC
            // with just type 38 set.
            String msgStr = (String) msg.obj;
            RepairedPIC repairedPIC = new RepairedPIC();
            repairedPIC.setType(38);

            // 按当前界面分发失败展示
            if (RetouchApp.appContext != activity) {// 当前 Activity 不是本 Activity--->弹窗
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, false);
            } else {// 当前 Activity 是本 Activity--->Toast
                ToastHelper.showToast("制作失败：" + msgStr);
            }

            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 38);
        }
        // 任务开始
        if (msg.what == CustomCartoonTaskRunnable.process_open) {
            // Progress view codes are 3 for start, 4 for cancel, and 2 with the value from arg1.
            activity.repairRequester.update(3,0,"");
        }
        // 任务取消
        if (msg.what == CustomCartoonTaskRunnable.process_recover) {
            activity.repairRequester.update(4,0,"");
        }
        // 更新进度条
        if (msg.what == CustomCartoonTaskRunnable.process_inform) {
            int progress = msg.arg1;
            activity.repairRequester.update(2,progress,"");
        }

        // 任务完成
        if (msg.what == CustomCartoonTaskRunnable.complete) {
            // The result is stored before the branch, so both the dialog and loadPicBitmaps see
            // it. The previous repairedPic is replaced even when the user is on another screen.
            activity.repairedPic = (RepairedPIC) msg.obj;// 取返回图

            // 进行拦截，如果在其他界面，则弹窗提示
            if (RetouchApp.appContext != activity) {
                // 其他界面
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(activity.repairedPic, true);
            } else {
                // 当前界面
                activity.loadPicBitmaps();
            }
            RepairNavigator.reportFeatureUsage(38);
            // Progress is hidden after the dialog or the reload on both paths.
            activity.repairRequester.hide();// 隐藏进度
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 38);

        }
    }
}
