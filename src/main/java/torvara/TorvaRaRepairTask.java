/*
 * Starts one video generation task for an image and a prompt, and passes its progress back to the
 * extend activity. The call hands AiTaskLauncher the image path, the prompt and AppState.maxSize.
 * It also passes the activity's current title, videoType, consumeDiamonds, ratio, style, duration
 * and enhance settings. Each task callback becomes a Message on activity.handler, so the activity
 * handles the results on the handler's own thread, whatever thread the callback runs on. The codes
 * are 104 start, 103 progress, 0 success, 1 failure, 106 cancel and 107 error with a picture.
 */
package torvara;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaExtendActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class TorvaRaRepairTask implements Runnable {
    public final TorvaRaExtendActivity activity;
    public final String imagePath;
    public final String prompt;

    @Override // java.lang.Runnable
    public final void run() {
        TorvaRaExtendActivity torvaRaExtendActivity = this.activity;
        // The activity's settings are read when run executes, not when the task is built, so
        // changes made in between are used.
        AiTaskLauncher.getInstance().startVideoTask(torvaRaExtendActivity, this.imagePath, null, null, AppState.maxSize, this.prompt, 40, torvaRaExtendActivity.title, torvaRaExtendActivity.videoType, torvaRaExtendActivity.consumeDiamonds, torvaRaExtendActivity.ratio, torvaRaExtendActivity.style, torvaRaExtendActivity.duration, torvaRaExtendActivity.enhance, "", true, new AiTaskLauncher.TaskCallback() {
            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onStart() {
                // obtainMessage takes a Message from the shared pool with its target already set
                // to this handler.
                Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                obtainMessage.what = 104;
                TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onProgress(int progress) {
                Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                obtainMessage.what = 103;
                // arg1 carries the progress value exactly as the launcher reported it.
                obtainMessage.arg1 = progress;
                TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onSuccess(RepairedPIC repairedPIC) {
                Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                obtainMessage.what = 0;
                // obj carries the resulting RepairedPIC; the handler must cast it back for code 0.
                obtainMessage.obj = repairedPIC;
                TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onFailure(String error) {
                Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                obtainMessage.what = 1;
                // For code 1, obj is the error String rather than a picture, so the handler must
                // check what before casting.
                obtainMessage.obj = error;
                TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onCancel() {
                Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                obtainMessage.what = 106;
                TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.TaskCallback
            public void onErrorWithPic(RepairedPIC repairedPIC, String msg) {
                // An error with a picture is sent only when msg has at least two characters and
                // the value derived from it is an integer. Otherwise the callback is dropped
                // without any message.
                if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                    // The text taken from msg is checked below before it is parsed.
                    String number = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                    if (HomeDataProvider.isInteger(number)) {
                        Message obtainMessage = TorvaRaRepairTask.this.activity.handler.obtainMessage();
                        obtainMessage.what = 107;
                        obtainMessage.obj = repairedPIC;
                        // Code 107 carries two values: the picture in obj and the parsed number in
                        // arg1.
                        obtainMessage.arg1 = Integer.parseInt(number);
                        TorvaRaRepairTask.this.activity.handler.sendMessage(obtainMessage);
                    }
                }
            }
        });
    }

    public TorvaRaRepairTask(TorvaRaExtendActivity activity, String imagePath, String prompt) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.prompt = prompt;
    }
}
