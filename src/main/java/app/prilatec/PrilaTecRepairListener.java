/*
 * Adapter from AiTaskLauncher task callbacks to messages on PrilaTecSelectPicRadioActivity's
 * handler. It uses the same what codes and payloads as the handlers in this package: 0 with a
 * RepairedPIC, 1 with the error text, 103 and 107 with a number in arg1, and 104 and 106 with
 * none.
 */
package app.prilatec;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * 时光绘影修复回调。
 */
public final class PrilaTecRepairListener implements AiTaskLauncher.TaskCallback {

    public final PrilaTecSelectPicRadioActivity activity;

    public PrilaTecRepairListener(PrilaTecSelectPicRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RepairedPIC pic) {
        // The success event for type 46 is recorded before the message is queued.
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
        // An empty or one-character code sends nothing.
        if (TextUtils.isEmpty(code) || code.length() < 2) {
            return;
        }
        String integer = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(code, -1, 0);
        // If the text returned by substringBeforeEnd fails HomeDataProvider.isInteger, the error
        // is dropped; otherwise its parsed value goes in arg1 next to the picture.
        if (!HomeDataProvider.isInteger(integer)) {
            return;
        }
        Message msg = activity.handler.obtainMessage();
        msg.what = 107;
        msg.obj = pic;
        msg.arg1 = Integer.parseInt(integer);
        activity.handler.sendMessage(msg);
    }
}
