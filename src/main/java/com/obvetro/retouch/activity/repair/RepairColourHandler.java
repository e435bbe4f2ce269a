/*
 * Receives the colour-repair task's messages on the given Looper and updates RepairColourActivity
 * from them. Message 404 shows the no-network hint and closes the activity. Message 1000 stores
 * and saves the finished bitmap and opens the finish page. Codes 1 to 6 report success, progress
 * stages, failure and percent progress to the progress helper and to broadcasts sent through
 * AiTaskLauncher. Success and failure both reset VipText.autoRenewEnabled to false, which lets the
 * hair list start new tasks again. Codes not listed fall through the switch and are ignored.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairColorHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.FileUtils;

public final class RepairColourHandler extends Handler {
    public final RepairColourActivity activity;

    public RepairColourHandler(RepairColourActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int what = message.what;
        RepairColourActivity activity = this.activity;
        if (what != 404) {
            if (what != 1000) {
                switch (what) {
                    case 1:
                        // On success the object is a RepairedPIC. The progress UI is closed before
                        // any navigation, so it does not stay over the next screen.
                        RepairedPIC obj = (RepairedPIC) message.obj;
                        RepairNavigator.reportFeatureUsage(2);
                        activity.progressHelper.dismiss();
                        VipText.autoRenewEnabled = false;
                        // History restore always broadcasts type 1. Other runs broadcast the
                        // picture's own type.
                        if (activity.isRestoreHistory) {
                            AiTaskLauncher.getInstance().getClass();
                            AiTaskLauncher.sendLocationBroadcast(activity.mContext, 1);
                        } else {
                            int type = obj.getType();
                            AiTaskLauncher.getInstance().getClass();
                            AiTaskLauncher.sendLocationBroadcast(activity.mContext, type);
                        }
                        if (obj.getType() == 61) {
                            // A Handler built with no Looper binds to the thread running
                            // handleMessage. UserRefreshTask therefore runs there one second later
                            // and then passes the user reload to TaskExecutor.
                            new Handler().postDelayed(new UserRefreshTask(), 1000L);
                        }
                        RetouchApp.instance.getClass();
                        // When appContext refers to something other than this activity, the result
                        // is shown as a dialog. Otherwise the matching history screen is opened,
                        // with the RepairedPIC under "extra_repaired".
                        if (RetouchApp.appContext != activity) {
                            AiTaskLauncher.getInstance().showResultDialog(obj, true);
                            break;
                        } else {
                            Intent intent;
                            if (activity.isRestoreHistory) {
                                intent = new Intent(activity, RepairRestoreHistoryActivity.class);
                                intent.putExtra("extra_repaired", obj);
                                activity.startActivity(intent);
                                break;
                            } else {
                                intent = new Intent(activity, RepairColorHistoryActivity.class);
                                intent.putExtra("extra_repaired", obj);
                                activity.startActivity(intent);
                                break;
                            }
                        }
                    case 2:
                        // arg1 carries the progress value for stage 2. Stages 3 and 5 below send
                        // fixed values with no text.
                        int i = message.arg1;
                        activity.progressHelper.updateProgress(2, i, "");
                        break;
                    case 3:
                        activity.progressHelper.updateProgress(3, 0, "");
                        break;
                    case 4:
                        activity.progressHelper.dismiss();
                        String text = (String) message.obj;
                        AiTaskLauncher.getInstance().getClass();
                        // On failure the text from message.obj is shown in a function dialog keyed
                        // by the activity's type, not by a picture type.
                        AiTaskLauncher.showFunctionDialog(activity.type, text);
                        VipText.autoRenewEnabled = false;
                        AiTaskLauncher.getInstance().getClass();
                        AiTaskLauncher.sendLocationBroadcast(activity.mContext, activity.type);
                        break;
                    case 5:
                        activity.progressHelper.updateProgress(4, 0, "");
                        break;
                    case 6:
                        RepairedPIC mRepairedPIC = (RepairedPIC) message.obj;
                        i = message.arg1;
                        // Stage 5 shows arg1 as text, so 42 is displayed as "42%". The same value
                        // and picture are also broadcast.
                        activity.progressHelper.updateProgress(5, 0, i + "%");
                        AiTaskLauncher.getInstance().getClass();
                        AiTaskLauncher.sendProgressBroadcast(activity.mContext, i, mRepairedPIC);
                        break;
                }
            } else {
                // A null bitmap saves nothing, but the finish page is still updated and shown, and
                // hasVideoFreeTime is still cleared.
                activity.repairedBitmap = (Bitmap) message.obj;
                if (activity.repairedBitmap != null) {
                    // The file goes under the external "repaired" app directory with a
                    // time-stamped ".jpg" name. It is saved as JPEG at quality 100, and
                    // repairedPath keeps the absolute path.
                    activity.repairedPath = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, activity.repairedBitmap, activity.repairedPath);
                }
                activity.updateFinishPage();
                activity.switchPage(65539);
                activity.hasVideoFreeTime = false;
            }
        } else {
            ToastHelper.showToast(activity.getString(R.string.have_no_net_hint));
            activity.finish();
        }
    }
}
