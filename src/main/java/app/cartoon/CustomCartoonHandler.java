/*
 * Runs on the Looper passed to the constructor and turns the what codes from
 * CustomCartoonTaskRunnable into progress updates, toasts, result dialogs and navigation for
 * CustomCartoonActivity. Each branch tests a distinct code, so one message triggers at most one
 * branch. The error and complete branches both end by hiding progress, clearing
 * VipText.autoRenewEnabled and sending the location broadcast for type 38. The no-face branch only
 * hides progress and shows a toast.
 */
package app.cartoon;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

/**
 * 制作任务的回调处理
 */
public final class CustomCartoonHandler extends Handler {
    public final CustomCartoonActivity activity; // 界面引用

    public CustomCartoonHandler(CustomCartoonActivity activity, Looper looper) {
        super(looper);// 绑定传入的 Looper
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // 无人脸（提示 + 隐藏进度）
        if (msg.what == CustomCartoonTaskRunnable.check_error) {
            activity.activityHelper.hide();// 隐藏进度
            ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
        }

        // 任务失败
        if (msg.what == CustomCartoonTaskRunnable.error) {
            activity.activityHelper.hide();

            // obj carries the failure text from onFailure. It is shown only in the toast; the
            // dialog gets a fresh RepairedPIC with nothing but type 38 set.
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
            // Progress view codes used here are 3 on start, 4 on cancel, and 2 with the value from
            // arg1; the text argument is always empty.
            activity.activityHelper.update(3, 0, "");
        }
        // 任务取消
        if (msg.what == CustomCartoonTaskRunnable.process_recover) {
            activity.activityHelper.update(4, 0, "");
        }
        // 更新进度条
        if (msg.what == CustomCartoonTaskRunnable.process_inform) {
            int progress = msg.arg1;
            activity.activityHelper.update(2, progress, "");
        }
        // 任务完成
        if (msg.what == CustomCartoonTaskRunnable.complete) {
            // obj must be the RepairedPIC posted by onSuccess, since the cast throws if any other
            // object arrives with this code.
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;// 取返回图
            // 进行拦截，如果在其他界面，则弹窗提示
            if (RetouchApp.appContext != activity) {
                // 其他界面
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                // 当前界面
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this" + "------else");
                // The result is handed to HistoryNewCartoonPaintingsActivity under the
                // extra_pic_bean and extra_type (38) extras. RepairedPIC has to be Parcelable or
                // Serializable for this putExtra call to compile.
                Intent intent = new Intent(activity, HistoryNewCartoonPaintingsActivity.class);
                intent.putExtra("extra_pic_bean", repairedPIC);
                intent.putExtra("extra_type", 38);
                activity.startActivity(intent);
            }

            RepairNavigator.reportFeatureUsage(38);
            activity.activityHelper.hide();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 38);
        }
    }
}
