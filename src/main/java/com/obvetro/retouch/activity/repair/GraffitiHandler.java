/*
 * Turns messages from the graffiti generation task into UI updates on GraffitiActivity, running on
 * the Looper passed to the constructor. Message 263 delivers the finished RepairedPIC, 264
 * delivers a failure text, and 273, 278, 279 and 280 move the progress dialog between states;
 * other codes are ignored. Results and progress also go out as broadcasts tagged with task type
 * 26.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

public final class GraffitiHandler extends Handler {
    public final GraffitiActivity activity;

    public GraffitiHandler(GraffitiActivity a, Looper looper) {
        super(looper);
        activity = a;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        int taskType;
        switch (msg.what) {
            case 263:
                RepairedPIC result = (RepairedPIC) msg.obj;
                Bundle data = new Bundle();
                data.putInt("status", 0);
                data.putString("type", "涂鸦生图");
                data.putSerializable("repairedPIC", result);
                Context ctx = RetouchApp.appContext;
                GraffitiActivity act = activity;
                // When the app's shared context is not this activity, the result is broadcast with
                // status 0, the type label and the picture; otherwise the history screen opens
                // directly with the picture and type 26.
                boolean onForeground = ctx == act;
                if (!onForeground) {
                    BackstageReceiver.sendBackstageBroadcast(act, data);
                } else {
                    Intent intent = new Intent(activity, HistoryPaintingsActivity.class);
                    intent.putExtra("extra_pic_bean", result);
                    intent.putExtra("extra_type", 26);
                    activity.startActivity(intent);
                }

                taskType = 26;
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, taskType);
                RepairNavigator.reportFeatureUsage(26);
                activity.progressDialog.dismiss();
                break;

            case 264:
                activity.progressDialog.dismiss();
                String text = (String) msg.obj;
                AiTaskLauncher.getInstance().showFunctionDialog(26, text);
                // Clears VipText.autoRenewEnabled, the flag HairItemClickListener checks so that
                // it refuses new work while a task is running.
                VipText.autoRenewEnabled = false;
                break;

            case 273:
                int arg1 = msg.arg1;
                taskType = 2;
                activity.progressDialog.showState(taskType, arg1, "");
                break;

            case 278:
                activity.progressDialog.showState(3, 0, "");
                break;

            case 279:
                activity.progressDialog.showState(4, 0, "");
                break;

            case 280:
                RepairedPIC result2 = (RepairedPIC) msg.obj;

                int progress = msg.arg1;
                // Example: arg1 45 gives the text "45%" for state 5, and the same 45 is sent with
                // the picture in the progress broadcast.
                String progressText = progress + "%";
                activity.progressDialog.showState(5, 0, progressText);
                AiTaskLauncher.getInstance().sendProgressBroadcast(GraffitiActivity.getActivityContext(activity), progress, result2);
                break;

            default:
                break;
        }
    }
}
