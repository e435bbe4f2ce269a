/*
 * Starts the painting job for the wait screen and turns each job callback into a message on the
 * activity's handler, so every result is handled on that handler's thread. The request uses the
 * activity's listJson as a string and its picPath, and both must be set before run is called. The
 * message codes are: 0 for success with the RepairedPIC, 1 for failure with the error text, 103
 * for progress in arg1, 104 for started, 106 for cancelled, and 107 for an error that still
 * carries a picture plus a number in arg1.
 */
package app.blessing;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.activity.repair.video.BlessingVideoWaitActivity;
import com.obvetro.retouch.model.RepairedPIC;

public final class BlessingVideoGenerateTask implements Runnable {

    public final BlessingVideoWaitActivity activity;

    public BlessingVideoGenerateTask(BlessingVideoWaitActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        AiTaskLauncher.getInstance().startPaintingTask(activity.listJson.toString(), activity.picPath, activity, new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(String error) {
                Message message = activity.handler.obtainMessage();
                message.obj = error;
                message.what = 1;
                activity.handler.sendMessage(message);
            }

            @Override
            public final void onSuccess(RepairedPIC repairedPIC) {
                // successEvent is called before the success message is queued, so it always runs
                // ahead of the handler's what 0 case.
                activity.successEvent(45);
                Message msg = activity.handler.obtainMessage();
                msg.obj = repairedPIC;
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC repairedPIC, String s) {
                // The error text needs at least two characters, and the piece cut out by
                // substringBeforeEnd must pass isInteger. Otherwise this callback sends nothing,
                // and the handler never hears of the error.
                if (!TextUtils.isEmpty(s) && s.length() >= 2) {
                    String substring = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(s, -1, 0);
                    if (HomeDataProvider.isInteger(substring)) {
                        Message msg = activity.handler.obtainMessage();
                        msg.obj = repairedPIC;
                        msg.what = 107;
                        msg.arg1 = Integer.parseInt(substring);
                        activity.handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public final void onStart() {
                Message msg = activity.handler.obtainMessage();
                msg.what = 104;
                activity.handler.sendMessage(msg);
            }

            @Override
            public final void onCancel() {
                Message msg = activity.handler.obtainMessage();
                msg.what = 106;
                activity.handler.sendMessage(msg);
            }

            @Override
            public final void onProgress(int progress) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 103;
                msg.arg1 = progress;
                activity.handler.sendMessage(msg);
            }
        });
    }
}
