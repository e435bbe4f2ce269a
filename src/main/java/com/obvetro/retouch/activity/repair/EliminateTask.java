/*
 * Starts an AI removal job on the photo at the activity's originalPath, using the chosen
 * EliminateBean's display info, prompt and model id. Each job callback is turned into a Message on
 * the activity's uiHandler and identified only by its what code. The activity's handler therefore
 * decides what each outcome does, and run itself only launches the job.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.model.RepairedPIC;

public final class EliminateTask implements Runnable {

    public final RepairEliminateActivity activity;
    public final EliminateBean bean;

    @Override
    public final void run() {
        AiTaskLauncher launcher = AiTaskLauncher.getInstance();
        RepairEliminateActivity act = activity;
        EliminateBean elBean = bean;
        String showInfo = elBean.getShowInfo();
        String prompt = elBean.getPrompt();
        String photoPath = activity.originalPath;
        int modelId = elBean.getModelId();
        // Each callback builds its own Message; onProgress drops the progress value and sends only
        // an empty message.
        AiTaskLauncher.TaskCallback relCallback = new AiTaskLauncher.TaskCallback() {
            @Override
            public void onStart() {
                activity.uiHandler.sendEmptyMessage(104);
            }

            @Override
            public void onProgress(int progress) {
                activity.uiHandler.sendEmptyMessage(103);
            }

            @Override
            public void onSuccess(RepairedPIC result) {
                // successEvent is called before the result message is queued, so it runs first.
                activity.successEvent(53);
                Message msg = activity.uiHandler.obtainMessage();
                msg.what = 105;
                msg.obj = result;
                activity.uiHandler.sendMessage(msg);
            }

            @Override
            public void onErrorWithPic(RepairedPIC result, String errorMsg) {

                // Error text that is empty, shorter than two characters, or whose extracted code
                // is not an integer is dropped, and the activity gets no message for it.
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() >= 2) {
                    // The code is cut from the error text by the helper; parseInt only runs after
                    // isInteger accepts it, so it cannot throw here.
                    String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMsg, -1, 0);
                    if (HomeDataProvider.isInteger(code)) {
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 107;
                        msg.obj = result;
                        // The parsed code travels in arg1 and the partial picture in obj.
                        msg.arg1 = Integer.parseInt(code);
                        activity.uiHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Message msg = activity.uiHandler.obtainMessage();
                // The failure text goes in obj so the handler can show it.
                msg.obj = errorMsg;
                msg.what = 1;
                activity.uiHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Message msg = activity.uiHandler.obtainMessage();
                msg.what = 15;
                activity.uiHandler.sendMessage(msg);
            }
        };
        // Most arguments are fixed literals; 53 is the same value passed to successEvent above.
        launcher.startImageGeneration(true, act, showInfo, prompt, photoPath, 0, true, 0.5, modelId, "AI消除", "", false, false, false, 1, 53, relCallback);
    }

    public EliminateTask(RepairEliminateActivity activity1, EliminateBean elBean) {
        this.activity = activity1;
        this.bean = elBean;
    }
}
