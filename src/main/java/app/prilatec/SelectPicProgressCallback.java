/*
 * Turns AiTaskLauncher task events into messages on PrilaTecSelectPicActivity's uiHandler, so the
 * UI reacts on that handler's looper rather than on whatever thread the launcher calls back on.
 * Start posts 104 and progress posts 103 with the value in arg1. Success posts 0 with the model,
 * failure posts 1 with the text, and cancel posts 106. A numeric error text posts 107 with the
 * model and its parsed value.
 */
package app.prilatec;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.model.RepairedPIC;

public final class SelectPicProgressCallback implements AiTaskLauncher.TaskCallback {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    public SelectPicProgressCallback(PrilaTecSelectPicActivity activity) {
        this.activity = activity;
    }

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
        // successEvent is called directly, before the success message is queued, so it runs on the
        // callback's thread.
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
        // Null, empty or single-character messages are ignored. The rest are cut by
        // substringBeforeEnd and posted only when HomeDataProvider.isInteger accepts the result,
        // so other error text produces no message.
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
}
