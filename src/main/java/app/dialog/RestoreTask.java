/*
 * Resumes a stored generation job for a RepairedPIC and relays its events into a ProgressDialog.
 * run sets VipText.trialActive, parses the pic's JSON parms, and, when paintingsId is non-empty,
 * calls TextToImageTask.resume with a RepairSocketHandler wrapping a ProcessingOwnerB.
 * ProcessingOwnerB posts dialog work through owner.listener.activity.runOnUiThread. Success and
 * failure both dismiss the dialog, call notifyTaskFinished, set trialActive back to false and
 * reload AppState.user with AiApiClient.loginUserById. Exceptions thrown inside run are routed to
 * onFailure.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.json.JSONObject;

import app.ai.state.AppState;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairSocketHandler;
import app.user.TextToImageTask;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.HomeDataProvider;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RestoreTask implements Runnable {
    public final TaskHostAdapter owner;
    public final RepairedPIC pic;
    public final ProgressDialog callback;

    public RestoreTask(TaskHostAdapter owner, RepairedPIC repairedPIC, ProgressDialog progressDialog) {
        this.owner = owner;
        this.pic = repairedPIC;
        this.callback = progressDialog;
    }

    /**
     * Forwards the restore task's events to the progress dialog on the UI thread.
     */
    public final class ProcessingOwnerB implements AiTaskLauncher.TaskCallback {
        /**
         * DismissRunnable reads this field to reach the outer task's ProgressDialog.
         */
        public final RestoreTask restoreTask = RestoreTask.this;

        @Override
        public void onStart() {
            owner.listener.activity.runOnUiThread(new CompleteRunnable(this));
        }

        @Override
        public void onProgress(int i) {
            // The progress value i is passed to StatusRunnable, which runs on the UI thread.
            owner.listener.activity.runOnUiThread(new StatusRunnable(this, i));
        }

        @Override
        public void onSuccess(RepairedPIC repairedPIC) {
            owner.listener.activity.runOnUiThread(new DismissRunnable(this));
            // Notifies with the pic delivered by the task, not the one this RestoreTask was built
            // with.
            com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(repairedPIC, AiTaskLauncher.getInstance(), owner.listener.activity);
            // Clears the flag that run set to true before resuming.
            VipText.trialActive = false;
            try {
                AppState appState = AppState.getInstance();
                appState.user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
            } catch (Exception e) {
                // A failed user refresh is only logged, so the callback never throws back into the
                // task.
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            }
        }

        @Override
        public void onFailure(String message) {
            owner.listener.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RestoreTask.this.callback.dismiss();
                }
            });
            AiTaskLauncher instance = AiTaskLauncher.getInstance();
            MainActivity activity = owner.listener.activity;
            // The failure callback carries only a message, so the task's own pic is reported.
            com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(pic, instance, activity);
            VipText.trialActive = false;
            try {
                AppState appState = AppState.getInstance();
                appState.user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
            } catch (Exception e) {
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            }
        }

        @Override
        public void onCancel() {
            owner.listener.activity.runOnUiThread(new ProcessingStatusRunnable(this));
        }

        @Override
        public void onErrorWithPic(RepairedPIC repairedPIC, String str) {
            // A progress broadcast happens only for a string of at least two characters. The
            // substring that substringBeforeEnd(str, -1, 0) returns must also pass isInteger,
            // which keeps parseInt from seeing rejected text.
            if (!TextUtils.isEmpty(str)) {
                if (str.length() >= 2) {
                    String substring = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(str, -1, 0);
                    if (HomeDataProvider.isInteger(substring)) {
                        AiTaskLauncher.getInstance().sendProgressBroadcast(owner.listener.activity, Integer.parseInt(substring), repairedPIC);
                    }
                }
            }
            // The status-5 update with str is posted in every case, whether or not a broadcast was
            // sent.
            owner.listener.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RestoreTask.this.callback.updateStatus(5, 0, str);
                }
            });
        }
    }

    @Override
    public final void run() {
        AiTaskLauncher instance = AiTaskLauncher.getInstance();
        MainActivity activity = this.owner.listener.activity;
        // AppState.maxSize is passed as the last argument of resume.
        int i = AppState.maxSize;
        ProcessingOwnerB taskCallback = new ProcessingOwnerB();
        // getClass throws NullPointerException here if getInstance returned null, before
        // trialActive is set.
        instance.getClass();
        // Set before resuming; onSuccess and onFailure reset it to false.
        VipText.trialActive = true;
        RepairedPIC repairedPIC = this.pic;
        // With a null pic, nothing is resumed and no callback fires.
        if (repairedPIC != null) {
            try {
                String parms = repairedPIC.getParms();
                JSONObject jSONObject = new JSONObject(parms);
                String paintingsId = repairedPIC.getPaintingsId();
                // With an empty paintingsId, no task is resumed and no callback fires.
                if (!TextUtils.isEmpty(paintingsId)) {
                    String type = repairedPIC.getType();
                    // optString returns an empty string when parms has no musicUrl key.
                    new TextToImageTask().resume(paintingsId, new RepairSocketHandler(repairedPIC, taskCallback), type, jSONObject.optString("musicUrl"), i);
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder("restore异常 e = ");
                sb.append(e.getMessage());
                GuideLog.log(sb.toString());
                e.printStackTrace();
                // A JSON parse error or an exception from resume reaches onFailure, which
                // dismisses the dialog. e.getMessage may be null.
                taskCallback.onFailure(e.getMessage());
            }
        }
    }
}
