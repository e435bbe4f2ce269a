/*
 * Restarts an AI repair for a stored picture. run first deletes the saved repaired picture with
 * the same paintings id, then launches a new task with the picture's description and the chosen
 * model. The callback given to the launcher moves UI-facing reactions onto the host activity's
 * main thread with runOnUiThread. On success or failure it also notifies that the task finished
 * and clears VipText.autoRenewEnabled, and error messages that carry a numeric code are
 * rebroadcast as progress.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class RepairTask implements Runnable {
    public final TaskHostAdapter owner;
    public final RepairedPIC repaired;
    public final AIModel model;
    public final RepairCallback callback;

    public RepairTask(TaskHostAdapter owner, RepairedPIC repaired, AIModel model, RepairCallback callback) {
        this.owner = owner;
        this.repaired = repaired;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RetouchDao dao = RetouchDao.getInstance();
        RepairedPIC repairedPic = this.repaired;
        // The delete completes on this thread before launchTask is called, so the old record is
        // gone before the new task starts.
        dao.deleteRepairedPicByPaintingsId(repairedPic.getPaintingsId());
        AiTaskLauncher launcher = AiTaskLauncher.getInstance();
        MainActivity activity = this.owner.host.activity;
        String describe = repairedPic.getDescribe();
        AiTaskLauncher.TaskCallback taskCallback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onStart() {
                RepairTask.this.owner.host.activity.runOnUiThread(new ReportTask3(this));
            }

            @Override
            public final void onProgress(int code) {
                RepairTask.this.owner.host.activity.runOnUiThread(new ReportStatusTask(this, code));
            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
                // notifyTaskFinished and the flag reset run on the callback's own thread, outside
                // the posted runnable, so they do not wait for the UI update.
                RepairTask.this.owner.host.activity.runOnUiThread(new WebViewClientImpl(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(pic, AiTaskLauncher.getInstance(), RepairTask.this.owner.host.activity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String msg) {
                // Messages that are null, empty or one character long are dropped without any
                // broadcast.
                if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                    String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                    // Only a code that HomeDataProvider.isInteger accepts is parsed, so
                    // non-numeric text never reaches Integer.parseInt.
                    if (HomeDataProvider.isInteger(code)) {
                        AiTaskLauncher taskLauncher = AiTaskLauncher.getInstance();
                        MainActivity hostActivity = RepairTask.this.owner.host.activity;
                        int parsedCode = Integer.parseInt(code);
                        taskLauncher.getClass();
                        // Unlike onSuccess and onFailure, this path neither notifies that the task
                        // finished nor resets the flag.
                        AiTaskLauncher.sendProgressBroadcast(hostActivity, parsedCode, pic);
                    }
                }
            }

            @Override
            public final void onFailure(String error) {
                // Only callback.onComplete is posted to the UI thread. The ViewHelpers.notifyTaskFinished call runs on the
                // calling thread with the original repaired picture.
                RepairTask task = RepairTask.this;
                task.owner.host.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        RepairTask.this.callback.onComplete();
                    }
                });
                AiTaskLauncher taskLauncher = AiTaskLauncher.getInstance();
                MainActivity hostActivity = task.owner.host.activity;
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(task.repaired, taskLauncher, hostActivity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onCancel() {
                // Cancellation only posts a UI update; no finish notice is sent and the flag is
                // left unchanged.
                RepairTask.this.owner.host.activity.runOnUiThread(new ReportTask4(this));
            }
        };
        launcher.getClass();
        AiTaskLauncher.launchTask(activity, describe, this.model, taskCallback);
    }
}
