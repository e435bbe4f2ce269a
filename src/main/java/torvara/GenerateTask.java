/*
 * Starts a video generation task through AiTaskLauncher, using the prepared image paths and the
 * settings the activity holds. Each callback is relayed to the activity's main handler as a
 * message code: 104 for start, 103 for progress in arg1, and 106 for cancel. Code 0 means success
 * with the picture in obj, code 1 means failure with the error text in obj, and code 107 carries a
 * percentage parsed from an error-with-picture message. Because the callbacks only post messages,
 * the UI work runs on the handler's looper whatever thread the launcher calls back on.
 */
package torvara;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class GenerateTask implements Runnable {

    public final TorvaRaActivity activity;
    public final String taskId;
    public final String firstPath;
    public final String secondPath;
    public final int resultType;

    public GenerateTask(TorvaRaActivity activity, String taskId, String firstPath, String secondPath, int resultType) {
        this.activity = activity;
        this.taskId = taskId;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        this.resultType = resultType;
    }

    @Override
    public final void run() {
        // The activity fields passed here (videoUrl, extraTextA to C, durationValue, hrEnabled)
        // are read only when run executes, so ResultPrepTask sets them before submitting this
        // task.
        AiTaskLauncher.getInstance().startVideoTask(activity,
                taskId,
                firstPath,
                secondPath,
                AppState.maxSize,
                null,
                activity.makeType,
                activity.extraTextA,
                activity.videoUrl,
                resultType,
                activity.extraTextB,
                activity.extraTextC,
                activity.durationValue,
                activity.hrEnabled,
                "",
                true,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public final void onStart() {
                        // obtainMessage takes a pooled Message whose target is already this
                        // handler.
                        Message msg = activity.mainHandler.obtainMessage();
                        msg.what = 104;
                        activity.mainHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        Message msg = activity.mainHandler.obtainMessage();
                        msg.what = 103;
                        msg.arg1 = progress;
                        activity.mainHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onCancel() {
                        Message msg = activity.mainHandler.obtainMessage();
                        msg.what = 106;
                        activity.mainHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onSuccess(RepairedPIC repairedPIC) {
                        // successEvent runs directly on the callback's thread, before the success
                        // message is posted.
                        activity.successEvent(activity.makeType);
                        Message msg = activity.mainHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = repairedPIC;
                        activity.mainHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onFailure(String error) {
                        Message message = activity.mainHandler.obtainMessage();
                        message.what = 1;
                        message.obj = error;
                        activity.mainHandler.sendMessage(message);
                    }

                    @Override
                    public final void onErrorWithPic(RepairedPIC localBean, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            // Null, empty and one-character messages are ignored and post nothing.
                            if (message.length() >= 2) {
                                message = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(message, -1, 0);
                                // The trimmed text must pass HomeDataProvider.isInteger before
                                // parseInt, so non-numeric messages post nothing.
                                if (HomeDataProvider.isInteger(message)) {
                                    Message msg = activity.mainHandler.obtainMessage();
                                    msg.what = 107;
                                    msg.obj = localBean;
                                    msg.arg1 = Integer.parseInt(message);
                                    activity.mainHandler.sendMessage(msg);
                                }

                            }
                        }
                    }
                });
    }
}
