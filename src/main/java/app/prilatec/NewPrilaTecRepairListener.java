/*
 * Adapter from AiTaskLauncher task callbacks to messages on NewPrilaTecDesActivity's handler. Each
 * callback obtains a message from that handler and sends it. Callbacks arriving on any thread are
 * therefore handled on the handler's looper, in the order they were sent.
 */
package app.prilatec;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * 新时光绘影修复回调。
 */
public final class NewPrilaTecRepairListener implements AiTaskLauncher.TaskCallback {

    public final NewPrilaTecDesActivity activity;

    public NewPrilaTecRepairListener(NewPrilaTecDesActivity activity) {
        this.activity = activity;
    }

    /**
     * Each callback becomes a message for NewPrilaTecDesHandler. The codes must match its cases: 0
     * success, 1 failure, 103 progress, 104 start, 106 cancel, 107 error with picture.
     */
    @Override
    public void onSuccess(RepairedPIC pic) {
        // successEvent runs here, on the calling thread, before the message is queued and so ahead
        // of the handler's success branch.
        activity.successEvent(46);

        Message message = activity.handler.obtainMessage();
        message.what = 0;
        message.obj = pic;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(String message) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onProgress(int progress) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = progress;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 106;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 104;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onErrorWithPic(RepairedPIC pic, String code) {
        // Codes that are empty or a single character are dropped without any message.
        if (TextUtils.isEmpty(code) || code.length() < 2) {
            return;
        }
        String integer = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(code, -1, 0);
        // Whatever substringBeforeEnd returns must pass HomeDataProvider.isInteger, or the error
        // is dropped silently.
        if (!HomeDataProvider.isInteger(integer)) {
            return;
        }
        Message msg = activity.handler.obtainMessage();
        msg.what = 107;
        msg.obj = pic;
        // The parsed value travels in arg1, which the handler shows followed by a percent sign.
        msg.arg1 = Integer.parseInt(integer);
        activity.handler.sendMessage(msg);
    }
}
