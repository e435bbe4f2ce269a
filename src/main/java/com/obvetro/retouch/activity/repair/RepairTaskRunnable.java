/*
 * Submits a text-to-image job for the selected model's keywords and then polls it, in one of two
 * modes chosen by activity.isRestoreHistory. Both modes forward events to the activity's UI
 * handler as codes: 104 on start, 103 with progress, 101 with the picture after successEvent(2),
 * 102 with an error and 106 on cancel. In restore mode the new record is linked to the activity's
 * stepId and polled through RepairInfoCallback. Otherwise it is saved to the database first, a
 * location broadcast is sent, RepairTaskListener drives the polling, and errors that carry a
 * picture get an extra 107 code.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.ImageTaskPoller2;
import app.user.RepairInfoCallback;
import app.user.RepairTaskListener;
import app.util.AiApiClient;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RepairTaskRunnable implements Runnable {

    public final RepairSeniorColorActivity activity;
    public final Bitmap bitmap;
    public final JSONObject paramsJson;
    public final JSONObject extraJson;
    /**
     * ratioX and ratioY are passed straight to textToImage; this class does no scaling with them.
     */
    public final double ratioX;
    public final double ratioY;

    public RepairTaskRunnable(
            RepairSeniorColorActivity activity,
            Bitmap bitmap,
            JSONObject paramsJson,
            JSONObject extraJson,
            double ratioX,
            double ratioY
    ) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.paramsJson = paramsJson;
        this.extraJson = extraJson;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public final void run() {
        // The mode is read once at the start, so changing the flag while the job runs does not
        // switch callbacks.
        if (activity.isRestoreHistory) {
            AiTaskLauncher launcher = AiTaskLauncher.getInstance();
            String originalPath = activity.originalPath;
            Bitmap bitmap = this.bitmap;
            ArrayList models = activity.models;
            // selectedIndex must be a valid index into models; an out-of-range value throws here,
            // before the try block, so no failure message is posted.
            String keyWords = ((AIModel) models.get(activity.selectedIndex)).keyWords;
            JSONObject paramsJson = this.paramsJson;
            JSONObject extraJson = this.extraJson;
            double ratioX = this.ratioX;
            double ratioY = this.ratioY;
            // stepId becomes the parent id of the new record, tying the result to that step.
            int stepId = activity.stepId;
            AiTaskLauncher.SimpleTaskCallback callback = new AiTaskLauncher.SimpleTaskCallback() {
                @Override
                public void onStart() {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 104;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onProgress(int progress) {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 103;
                    // Progress goes in obj as an Integer, unlike RepairTask, which uses arg1.
                    m.obj = progress;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onSuccess(RepairedPIC pic) {
                    // successEvent(2) is called before the 101 message is queued.
                    activity.successEvent(2);
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 101;
                    m.obj = pic;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onFailure(String error) {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 102;
                    m.obj = error;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onCancel() {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 106;
                    activity.uiHandler.sendMessage(m);
                }
            };
            launcher.getClass();
            // The shared running-task flag is raised before the request, so
            // HairRepairClickListener shows its busy toast until something clears it.
            VipText.autoRenewEnabled = true;
            try {
                // Only the first id is used. An empty array or an empty id is reported as a 102
                // failure message.
                final String[] ids = AiApiClient.getInstance().textToImage(originalPath, bitmap, keyWords, paramsJson, extraJson, ratioX, ratioY);
                if (ids.length != 0) {
                    String taskId = ids[0];
                    if (!TextUtils.isEmpty(taskId)) {
                        // The record starts in STATE_MAKING with type 2 and the current time,
                        // holding the original path both as a field and as a JSON object under
                        // path in parms.
                        RepairedPIC repairedPIC = new RepairedPIC();
                        repairedPIC.setParentId(stepId);
                        JSONObject parms = new JSONObject();
                        parms.put("path", originalPath);
                        repairedPIC.setParms(parms.toString());
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setState(RepairedPIC.STATE_MAKING);
                        repairedPIC.setOriginal_path(originalPath);
                        repairedPIC.setType(2);
                        // The poller gets the task id and the callback wrapped with the record and
                        // stepId; in this mode the record is never written to the database.
                        ImageTaskPoller2 poller = new ImageTaskPoller2();
                        poller.start(taskId, new RepairInfoCallback(repairedPIC, stepId, callback), 1);
                    }
                }
                // This repeats the conditions above in negated form, so when polling has started
                // this branch is skipped.
                if (ids.length == 0 || TextUtils.isEmpty(ids[0])) {
                    callback.onFailure("");
                }

            } catch (Exception e) {
                // Any exception from the request, the JSON building or the poller start is logged
                // and turned into a 102 message carrying the exception text.
                GuideLog.log("restore异常 e = " + e.getMessage());
                callback.onFailure(e.getMessage());
            }
        } else {
            // Normal mode differs from restore mode in three ways: the record has no parent step
            // id, it is inserted into RetouchDao first, and errors carrying a picture can produce
            // message 107.
            AiTaskLauncher launcher = AiTaskLauncher.getInstance();
            String originalPath = activity.originalPath;
            Bitmap bitmap = this.bitmap;
            ArrayList models = activity.models;
            String keyWords = ((AIModel) models.get(activity.selectedIndex)).keyWords;
            JSONObject paramsJson = this.paramsJson;
            JSONObject extraJson = this.extraJson;
            double ratioX = this.ratioX;
            double ratioY = this.ratioY;
            AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
                @Override
                public void onStart() {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 104;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onProgress(int progress) {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 103;
                    m.obj = progress;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onSuccess(RepairedPIC pic) {
                    activity.successEvent(2);
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 101;
                    m.obj = pic;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onFailure(String error) {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 102;
                    m.obj = error;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onCancel() {
                    Message m = activity.uiHandler.obtainMessage();
                    m.what = 106;
                    activity.uiHandler.sendMessage(m);
                }

                @Override
                public void onErrorWithPic(RepairedPIC pic, String text) {
                    // The error is only forwarded when the text has at least two characters and
                    // LogAndStringHelpers.substringBeforeEnd's result parses as an integer. Otherwise it is dropped. Message 107
                    // carries the pic and that integer in arg1.
                    if (!TextUtils.isEmpty(text) && text.length() >= 2) {
                        String t = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(text, -1, 0);
                        if (HomeDataProvider.isInteger(t)) {
                            Message m = activity.uiHandler.obtainMessage();
                            m.what = 107;
                            m.obj = pic;
                            m.arg1 = Integer.parseInt(t);
                            activity.uiHandler.sendMessage(m);
                        }
                    }
                }
            };
            launcher.getClass();
            VipText.autoRenewEnabled = true;
            try {
                final String[] ids = AiApiClient.getInstance().textToImage(originalPath, bitmap, keyWords, paramsJson, extraJson, ratioX, ratioY);
                if (ids.length != 0) {
                    String taskId = ids[0];
                    if (!TextUtils.isEmpty(taskId)) {
                        RepairedPIC repairedPIC = new RepairedPIC();
                        JSONObject parms = new JSONObject();
                        parms.put("path", originalPath);
                        repairedPIC.setParms(parms.toString());
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setState(RepairedPIC.STATE_MAKING);
                        repairedPIC.setOriginal_path(originalPath);
                        repairedPIC.setType(2);
                        // The database id is written back into the record narrowed to int, while
                        // RepairTaskListener receives the original long id.
                        long id = RetouchDao.getInstance().insertRepairedPic(repairedPIC);
                        repairedPIC.setId((int) id);
                        // Location broadcast code 2 is sent after the record is saved and before
                        // polling begins.
                        AiTaskLauncher.sendLocationBroadcast(activity, 2);
                        ImageTaskPoller2 poller = new ImageTaskPoller2();
                        poller.start(taskId, new RepairTaskListener(repairedPIC, id, callback), 1);
                    }
                }
                // The same empty-id rule as in restore mode applies; no database row is created in
                // that case.
                if (ids.length == 0 || TextUtils.isEmpty(ids[0])) {
                    callback.onFailure("");
                }

            } catch (Exception e) {
                // An exception after the database insert leaves the row in STATE_MAKING while a
                // 102 failure is posted.
                GuideLog.log("restore异常 e = " + e.getMessage());
                callback.onFailure(e.getMessage());
            }
        }
    }
}
