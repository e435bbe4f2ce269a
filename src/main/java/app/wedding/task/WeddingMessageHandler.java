/*
 * Receives RepairTask results on the given looper and turns them into UI. Code 10 carries the
 * saved RepairedPIC and code 11 a String error. Both paths dismiss the activity's loading view and
 * send the location broadcast with type 29; any other code is ignored.
 */
package app.wedding.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.HistoryPreviewActivity;
import com.obvetro.retouch.activity.repair.wedding.NewWeddingDesActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.user.AiTaskLauncher;

public final class WeddingMessageHandler extends Handler {

    public final NewWeddingDesActivity activity;

    public WeddingMessageHandler(NewWeddingDesActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // the made picture has been saved
            case 10: {
                // This cast relies on RepairTask putting a RepairedPIC in obj for code 10.
                RepairedPIC weddingPic = (RepairedPIC) msg.obj;
                activity.loadingHelper.dismiss();
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 29);
                // This is a reference comparison. When RetouchApp.appContext is not this activity,
                // a result dialog is shown; otherwise HistoryPreviewActivity opens with the
                // picture under extra_pic_bean and request code 1102.
                if (RetouchApp.appContext != activity) {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(weddingPic, true);
                } else {
                    GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                    Intent intent1 = new Intent(activity, HistoryPreviewActivity.class);
                    intent1.putExtra("extra_pic_bean", weddingPic);
                    activity.startActivityForResult(intent1, 1102);
                }
                break;
            }
            // making the picture failed
            case 11: {
                activity.loadingHelper.dismiss();
                String message = (String) msg.obj;
                // An empty or null message, such as a null getMessage from RepairTask, falls back
                // to the fixed text.
                if (!TextUtils.isEmpty(message)) {
                    AiTaskLauncher.getInstance().showFunctionDialog(29, message);
                } else {
                    AiTaskLauncher.getInstance().showFunctionDialog(29, "制作失败，请稍后重试~");
                }
                // Here the broadcast is sent after the dialog, whereas code 10 sends it first.
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 29);
                break;
            }
            default:
        }
    }
}
