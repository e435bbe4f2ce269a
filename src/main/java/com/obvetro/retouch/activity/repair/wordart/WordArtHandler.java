/*
 * Main-looper handler through which work on other threads reports back to WordArtActivity, keyed
 * by message.what. Code 100 installs the template list. Codes 103, 104, 106 and 107 update the
 * progress dialog, and 107 also broadcasts progress with its RepairedPIC. Code 101 delivers the
 * finished picture and code 102 reports failure; both dismiss the dialog and clear
 * VipText.autoRenewEnabled so another task can start.
 */
package com.obvetro.retouch.activity.repair.wordart;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.activity.Txt2PicResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

import java.util.List;

public final class WordArtHandler extends Handler {
    public final WordArtActivity activity;

    public WordArtHandler(WordArtActivity wordArtActivity, Looper looper) {
        super(looper);
        this.activity = wordArtActivity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // Each code has its own if, but the codes are distinct, so one branch runs per message.
        if (message.what == 100) {
            // Unchecked cast: obj must be the filtered List<AIModel> built in onCreate, which the
            // adapter reads after the refresh.
            this.activity.models = (List) message.obj;
            this.activity.modelAdapter.notifyDataSetChanged();
        }
        if (message.what == 104) {
            this.activity.progressView.updateStatus(3, 0, "");
        }
        if (message.what == 106) {
            this.activity.progressView.updateStatus(4, 0, "");
        }
        if (message.what == 103) {
            // arg1 is passed through to the dialog unchanged.
            this.activity.progressView.updateStatus(2, message.arg1, "");
        }
        if (message.what == 107) {
            RepairedPIC repairedPIC = (RepairedPIC) message.obj;
            int progress = message.arg1;
            // Example: arg1 = 40 shows "40%" and broadcasts progress 40 together with the picture.
            this.activity.progressView.updateStatus(5, 0, progress + "%");
            AiTaskLauncher.getInstance().sendProgressBroadcast(WordArtActivity.getProgressContext(this.activity), progress, repairedPIC);
        }
        if (message.what == 101) {
            RepairedPIC resultPic = (RepairedPIC) message.obj;
            // Hand the result to the background receiver when this screen is no longer in front
            if (RetouchApp.appContext != this.activity || !isAppInForeground()) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                bundle.putString("type", "艺术字");
                bundle.putSerializable("repairedPIC", resultPic);
                BackstageReceiver.sendBackstageBroadcast(this.activity, bundle);
            } else {
                // Reached only when this activity is RetouchApp.appContext and the process is in
                // the foreground; the result screen then opens directly with the picture as an
                // extra.
                Intent intent = new Intent(this.activity, Txt2PicResultActivity.class);
                intent.putExtra("extra_pic_bean", resultPic);
                this.activity.startActivity(intent);
            }
            // Both routes then report usage, dismiss the progress dialog and clear the busy flag
            // so the start button works again.
            RepairNavigator.reportFeatureUsage(31);
            this.activity.progressView.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(WordArtActivity.getCompletionContext(this.activity), 31);
        }
        if (message.what == 102) {
            WordArtActivity wordArtActivity = this.activity;
            wordArtActivity.progressView.dismiss();
            AiTaskLauncher.getInstance().showFunctionDialog(31, "画作制作失败");
            // Failure clears the flag too, so a later start is not refused as busy.
            VipText.autoRenewEnabled = false;
        }
    }

    /**
     * getMyMemoryState fills in this process's state; only IMPORTANCE_FOREGROUND counts, so any
     * lower importance returns false.
     */
    private static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
