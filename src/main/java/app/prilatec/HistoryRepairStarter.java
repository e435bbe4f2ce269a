/*
 * Starts a video task for the history screen and turns each task callback into a message on the
 * activity's uiHandler, so the UI reacts on that handler's looper rather than on whatever thread
 * the launcher calls back on. Every task input is read from activity fields at the moment run()
 * executes, so those fields must be set before this runnable runs. The message codes are the ones
 * SelectPicProgressCallback posts: 104 start, 103 progress in arg1, 0 success with the model in
 * obj, 1 failure with the text in obj, 107 a parsed count with the model, and 106 cancel.
 */
package app.prilatec;

import android.os.Message;
import android.text.TextUtils;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.model.RepairedPIC;

public final class HistoryRepairStarter implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecHistoryActivity activity;

    public HistoryRepairStarter(PrilaTecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The literal 46 passed here is also the value given to successEvent when the task
        // succeeds.
        AiTaskLauncher.getInstance().startVideoTask(activity, activity.prompt,
                activity.originalPath, "", AppState.maxSize, null, 46, activity.title, activity.videoType, activity.consumeDiamonds, activity.ratio, activity.style, activity.durationSeconds, activity.isHd, activity.musicUrl, false, new AiTaskLauncher.TaskCallback() {
                    @Override
                    public void onStart() {
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 104;
                        activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 103;
                        msg.arg1 = progress;
                        activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(RepairedPIC model) {
                        // successEvent runs directly on the callback's thread before the message
                        // is queued, so it has already run when the handler sees code 0.
                        activity.successEvent(46);
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = model;
                        activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String message) {
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = message;
                        activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onErrorWithPic(RepairedPIC model, String message) {
                        // Null, empty or one-character messages are dropped with nothing posted.
                        // Other text is cut by the helper, and a message is posted only when
                        // isInteger accepts the result, so non-numeric error text also sends
                        // nothing.
                        if (TextUtils.isEmpty(message) || message.length() < 2) {
                            return;
                        }
                        String countStr;
                        countStr = message;
                        countStr = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(countStr, -1, 0);
                        if (HomeDataProvider.isInteger(countStr)) {
                            int count = Integer.parseInt(countStr);
                            Message msg = activity.uiHandler.obtainMessage();
                            msg.what = 107;
                            msg.obj = model;
                            msg.arg1 = count;
                            activity.uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 106;
                        activity.uiHandler.sendMessage(msg);
                    }
                });
    }
}
