/*
 * Starts an AI hair-change generation on the activity's image with the hair item's show info,
 * prompt and model id. Each launcher callback becomes a message on the activity's handler, so the
 * activity reacts on the handler's thread. The codes are 104 on start, 103 on progress, 105 with
 * the RepairedPIC on success, 1 with the error text on failure, 15 on cancel, and 16 with the
 * picture and a parsed number on an error that carries a picture.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import androidx.activity.result.LogAndStringHelpers;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.AiHairBean;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * Generates the chosen hair item on activity.imagePath and relays each callback to the activity's
 * handler as a message.
 */
public final class HairRepairTask2 implements Runnable {
    public final RepairHair2Activity activity;
    public final AiHairBean.HairItemBean hairItem;

    public HairRepairTask2(RepairHair2Activity repairHair2Activity, AiHairBean.HairItemBean hairItemBean) {
        this.activity = repairHair2Activity;
        this.hairItem = hairItemBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every argument apart from the hair item's show info, prompt and model id and the
        // activity's imagePath is fixed. The 52 passed here is the same code later given to
        // successEvent.
        AiTaskLauncher.getInstance().startImageGeneration(true, this.activity, this.hairItem.getShowInfo(), this.hairItem.getPrompt(), this.activity.imagePath, 0, true, 0.5d, this.hairItem.getModelId(), "AI换发型", "", false, false, false, 1, 52, new AiTaskLauncher.TaskCallback() {

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onStart() {
                HairRepairTask2.this.activity.handler.sendEmptyMessage(104);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onSuccess(RepairedPIC repairedPIC) {
                // successEvent runs directly on the callback thread, before message 105 is queued,
                // so it happens ahead of the handler's success handling.
                HairRepairTask2.this.activity.successEvent(52);
                RepairHair2Activity repairHair2Activity = HairRepairTask2.this.activity;
                // obtainMessage takes a pooled Message whose target is already this handler.
                Message obtainMessage = repairHair2Activity.handler.obtainMessage();
                obtainMessage.what = 105;
                obtainMessage.obj = repairedPIC;
                repairHair2Activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onFailure(String error) {
                Message obtainMessage = HairRepairTask2.this.activity.handler.obtainMessage();
                obtainMessage.obj = error;
                obtainMessage.what = 1;
                HairRepairTask2.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onProgress(int progress) {
                // The progress value is dropped and only an empty 103 is sent, whereas
                // RepairHairTask attaches the value.
                HairRepairTask2.this.activity.handler.sendEmptyMessage(103);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onCancel() {
                Message obtainMessage = HairRepairTask2.this.activity.handler.obtainMessage();
                // Unlike start and progress, cancel goes through obtainMessage with no payload,
                // giving the same result as sendEmptyMessage(15).
                obtainMessage.what = 15;
                HairRepairTask2.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public final void onErrorWithPic(RepairedPIC repairedPIC, String msg) {
                // Message 16 is sent only when the part taken by LogAndStringHelpers.substringBeforeEnd parses as an integer, which
                // goes in arg1. Otherwise this error is dropped silently.
                if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                    String substring = LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                    // Integer.parseInt is reached only after isInteger accepts the extracted part.
                    if (HomeDataProvider.isInteger(substring)) {
                        Message obtainMessage = HairRepairTask2.this.activity.handler.obtainMessage();
                        obtainMessage.what = 16;
                        obtainMessage.obj = repairedPIC;
                        obtainMessage.arg1 = Integer.parseInt(substring);
                        HairRepairTask2.this.activity.handler.sendMessage(obtainMessage);
                    }
                }
            }
        });
    }
}
