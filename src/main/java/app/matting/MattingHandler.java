/*
 * Runs on the given looper and turns the matting screen's background-task messages into updates on
 * the activity. The cut-out result marks the activity as matted and loads the subject onto the
 * eraser board and as a sticker. It then applies the background for whichever tab asked for the
 * cut; that is why the pick listeners store their choice in pendingCount or pendingColor before
 * starting it. Template-task messages update the progress view, and each end code clears
 * VipText.autoRenewEnabled, the flag that makes background picks refuse with a toast.
 */
package app.matting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.task.MattingRepairTask;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.ImageUtils2;

import com.obvetro.retouch.activity.repair.matting.AiMattingResultActivity;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * Main-looper handler of the matting screen. 4099: the subject was cut out (RepairedPIC, the tab
 * that asked for it in arg1); 4100: cutting failed (text); 4101: the eraser board was saved
 * (path). The template task ("AI换背景"): 104 started, 103 progress, 310 progress code, 105
 * finished (RepairedPIC), 1 failed (text), 15 cancelled.
 */
public final class MattingHandler extends Handler {
    public final MattingActivity activity;

    public MattingHandler(MattingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        MattingActivity activity = this.activity;
        MattingRepairTask presenter = (MattingRepairTask) activity.presenter;
        switch (msg.what) {
            case 4099: {
                activity.activityHelper.dismissLoading();
                RepairedPIC pic = (RepairedPIC) msg.obj;
                // From now on the colour and gradient pick listeners set the background at once
                // instead of cutting again.
                activity.hasMatted = true;
                activity.pendingPath = pic.getPath();
                // The cut-out subject goes on the eraser board and onto the picture as a sticker.
                Bitmap subject = ImageUtils2.loadBitmapFitScreen(pic.getPath());
                // A null bitmap skips the board, but the sticker and the background are still
                // applied.
                if (subject != null) {
                    activity.editBoard.setBitmap(subject);
                }
                presenter.addSign(pic.getPath(), true);
                // The background the user picked while the subject was being cut out.
                switch (msg.arg1) {
                    // arg1 holds the tab the cut was requested for; any value other than 0 to 3
                    // applies no background.
                    case 0:
                        presenter.showResult(0, activity.templateBitmap);
                        break;
                    case 1:
                        presenter.setSolidBackground(activity.pendingCount, 1);
                        break;
                    case 2:
                        // pendingColor is an Integer; when no gradient was stored it is null and
                        // no background is drawn.
                        if (activity.pendingColor != null) {
                            presenter.setGradientBackground(2, activity.pendingColor);
                        }
                        break;
                    case 3:
                        presenter.showResult(3, activity.resultBitmap);
                        break;
                }
                // While makeSameMode is set, the action buttons are left as they were.
                if (!activity.makeSameMode) {
                    activity.setActionEnabled(true);
                }
                break;
            }
            case 4100:
                activity.activityHelper.dismissLoading();
                ToastHelper.showToast((String) msg.obj);
                break;
            case 4101:
                // Later steps that read pendingPath now get the saved board instead of the cut-out
                // file.
                activity.pendingPath = (String) msg.obj;
                break;
            case 104:
                activity.activityHelper.updateStatus(3, 0, "");
                break;
            case 103:
                activity.activityHelper.updateStatus(4, 0, "");
                break;
            case 310:
                activity.activityHelper.updateStatus(2, msg.arg1, "");
                break;
            case 105: {
                RepairedPIC pic = (RepairedPIC) msg.obj;
                activity.activityHelper.dismiss();
                // Clearing the busy flag lets colour and gradient picks run again; cases 1 and 15
                // do the same.
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.sendLocationBroadcast(activity.mContext, 13);
                RepairNavigator.reportFeatureUsage(13);
                activity.refreshDiamonds();
                // When RetouchApp.appContext is any object other than this activity, the result is
                // shown as a dialog; otherwise the result screen is started from here.
                if (RetouchApp.appContext != activity) {
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    Intent intent = new Intent(activity, AiMattingResultActivity.class);
                    intent.putExtra("extra_pic_bean", pic);
                    activity.startActivity(intent);
                }
                break;
            }
            case 1:
                activity.activityHelper.dismiss();
                VipText.autoRenewEnabled = false;
                // Failure shows the message through the function dialog. Unlike 105, it refreshes
                // no diamonds and opens no result.
                AiTaskLauncher.showFunctionDialog(13, (String) msg.obj);
                AiTaskLauncher.sendLocationBroadcast(activity.mContext, 13);
                break;
            case 15:
                activity.activityHelper.dismiss();
                VipText.autoRenewEnabled = false;
                break;
        }
    }
}
