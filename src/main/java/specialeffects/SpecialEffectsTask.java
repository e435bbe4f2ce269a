/*
 * Starts one video effect job through AiTaskLauncher.startVideoTask as type 47. It passes the
 * image path, the mode and the activity's selected style, title and flag, and the remaining
 * arguments are fixed. Each callback becomes a message for uiHandler with the codes
 * SpecialEffectsHandler handles: 0 success, 1 failure, 103 progress, 104 start, 106 cancel, and
 * 107 for a numeric status that comes with a picture.
 */
package specialeffects;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

/**
 * Submits the special-effect generation for the selected style, streaming
 * progress/result back to the UI via the activity's uiHandler.
 */
public final class SpecialEffectsTask implements Runnable {
    public final int mode;
    public final AiSpecialEffectsDesActivity activity;
    public final String picPath;
    /**
     * The constructor always sets this to an empty string, so startVideoTask always receives an
     * empty prompt.
     */
    public final String prompt;

    public SpecialEffectsTask(AiSpecialEffectsDesActivity activity, String picPath, int mode) {
        this.activity = activity;
        this.prompt = "";
        this.picPath = picPath;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // selectedStyle, styleTitle and styleFlag are read when run executes, so selectedStyle
        // must be non-null by then.
        AiTaskLauncher.getInstance().startVideoTask(
                this.activity,
                this.prompt,
                this.picPath,
                "",
                AppState.maxSize,
                null,
                47,
                this.activity.selectedStyle.getName(),
                this.activity.styleTitle,
                this.mode,
                "",
                this.activity.selectedStyle.getStyle(),
                this.activity.styleFlag,
                false,
                "",
                false,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public final void onFailure(String errorMsg) {
                        Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                        // The failure text rides in obj, and the handler passes it to
                        // showFunctionDialog.
                        msg.what = 1;
                        msg.obj = errorMsg;
                        SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onCancel() {
                        Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                        msg.what = 106;
                        SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                        msg.what = 103;
                        // Progress goes in arg1 and becomes state 2 in the handler.
                        msg.arg1 = progress;
                        SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onErrorWithPic(RepairedPIC repairedPIC, String status) {
                        // A null, empty or one-character status is dropped. Otherwise the token
                        // that substringBeforeEnd cuts from it is posted as code 107 only if
                        // isInteger accepts it, with the parsed value in arg1 and the picture in
                        // obj; any other status sends nothing.
                        if (!TextUtils.isEmpty(status) && status.length() >= 2) {
                            String token = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(status, -1, 0);
                            if (HomeDataProvider.isInteger(token)) {
                                Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                                msg.what = 107;
                                msg.obj = repairedPIC;
                                msg.arg1 = Integer.parseInt(token);
                                SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                            }

                        }
                    }

                    @Override
                    public final void onStart() {
                        Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                        msg.what = 104;
                        SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onSuccess(RepairedPIC repairedPIC) {
                        // successEvent(47) runs on the callback's thread before code 0 is posted,
                        // so it comes before the handler shows the result and reloads the user.
                        SpecialEffectsTask.this.activity.successEvent(47);
                        Message msg = SpecialEffectsTask.this.activity.uiHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = repairedPIC;
                        SpecialEffectsTask.this.activity.uiHandler.sendMessage(msg);
                    }
                }
        );
    }
}
