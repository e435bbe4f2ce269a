/*
 * Runs on the looper passed to its constructor and turns repair-task messages, such as those
 * RepairCallback posts, into UI changes on the activity's progress helper. End codes 0 and 1 hide
 * the helper, send the location broadcast with 41 and schedule a user refresh one second later.
 * Code 6 hides the helper and shows a toast but schedules no refresh. Codes 103, 104, 106 and 107
 * only move the helper's progress stage, and any other code falls through the switch and is
 * ignored.
 */
package app.norbera.handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;

/**
 智能动态修复 模块，负责处理异步消息(处理任务进度、失败、成功)的 Handler。
 */
public final class NorbeRaHandler extends Handler {
    public final NorbeRaActivity activity;

    public NorbeRaHandler(NorbeRaActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        NorbeRaActivity act = this.activity;
        switch (msg.what) {
            // 修复成功
            case 0: {
                // msg.obj is cast without a check, so a sender of code 0 must put a RepairedPIC
                // here.
                RepairedPIC pic = (RepairedPIC) msg.obj;
                act.activityHelper.hide();
                // trialActive is cleared only on end states (0, 1, 6), never on progress codes.
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 41);
                // When RetouchApp.appContext is not this activity, the result is shown as a
                // dialog. When it is, the history screen is opened with the picture under
                // extra_pic_bean.
                if (RetouchApp.appContext != act) {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent = new Intent(act, NorbeRaHistoryActivity.class);
                    intent.putExtra("extra_pic_bean", pic);
                    act.startActivity(intent);
                }
                // 延迟刷新用户信息
                new Handler().postDelayed(new UserLoadTask(act), 1000);
                break;
            }
            // 修复失败
            case 1: {
                // As in case 0, the delayed refresh is posted with new Handler(), which binds to
                // the current thread's looper. That is this handler's looper, so UserLoadTask runs
                // there after 1000 ms.
                VipText.trialActive = false;
                act.activityHelper.hide();
                String errorMsg = (String) msg.obj;
                AiTaskLauncher.getInstance().showFunctionDialog(41, errorMsg);
                AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 41);
                // 延迟刷新用户信息
                new Handler().postDelayed(new UserLoadTask(act), 1000);
                break;
            }
            // 任务进度更新
            case 103:
                // arg1 carries the percent sent by RepairCallback.onProgress, and stage 2 shows it
                // with an empty label.
                act.activityHelper.updateProgress(2, msg.arg1, "");
                break;
            // 任务开始
            case 104:
                act.activityHelper.updateProgress(3, 0, "");
                break;
            case 106:
                act.activityHelper.updateProgress(4, 0, "");
                break;
            // 上传任务进度
            case 107: {
                int progress = msg.arg1;
                RepairedPIC pic = (RepairedPIC) msg.obj;
                // Stage 5 shows the percent as text: arg1 45 gives "45%". The same value is then
                // broadcast together with the picture.
                act.activityHelper.updateProgress(5, 0, progress + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(act.mContext, progress, pic);
                break;
            }
            // 异常
            case 6: {
                VipText.trialActive = false;
                act.activityHelper.hide();
                String errMsg = (String) msg.obj;
                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // fallback text.
                ToastHelper.showToast(TextUtils.isEmpty(errMsg) ? "未知异常" : errMsg);
                break;
            }
        }
    }
}
