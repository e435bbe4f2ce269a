/*
 * Starts the clothes-change task with the activity's model path, clothes path and selected
 * category, and turns each callback into a Message for activity.handler, where ReplacementHandler
 * acts on it. The codes map as start 11, progress 12, success 13, failure 14, cancel 15 and
 * error-with-picture 16. The view updates for each event happen on the handler's looper. The only
 * work the callbacks do directly on the activity is the success bookkeeping.
 */
package replacement.ui;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

public final class ReplacementTaskRunner implements Runnable {
    public final ReplacementActivity activity;

    public ReplacementTaskRunner(ReplacementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AiTaskLauncher.getInstance().startClothesChange(activity,
                activity.modelPath, activity.clothesPath, activity.selectedCategory,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public void onStart() {
                        activity.handler.sendEmptyMessage(11);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Zero and negative values are dropped here, so the handler's raise to 1
                        // never applies to values sent from this path.
                        if (progress > 0) {
                            Message msg = activity.handler.obtainMessage();
                            msg.what = 12;
                            msg.arg1 = progress;
                            activity.handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(RepairedPIC result) {
                        // Reads the stored REPLACEMENT_FREE integer and writes it back one lower
                        // before the success event and message are sent, so 3 becomes 2.
                        SharedPrefsHelper.putValue(((Integer) SharedPrefsHelper.getValue(1, "REPLACEMENT_FREE")) - 1, "REPLACEMENT_FREE");
                        activity.successEvent(49);
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 13;
                        msg.obj = result;
                        activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String message) {
                        Message msg = activity.handler.obtainMessage();
                        msg.obj = message;
                        msg.what = 14;
                        activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 15;
                        activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onErrorWithPic(RepairedPIC pic, String errorCode) {
                        // Codes shorter than two characters are ignored. The substring the helper
                        // takes is forwarded only if it parses as an integer, and that integer
                        // becomes arg1 of message 16; otherwise no message is sent.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.length() >= 2) {
                            String value = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorCode, -1, 0);
                            if (HomeDataProvider.isInteger(value)) {
                                Message msg = activity.handler.obtainMessage();
                                msg.what = 16;
                                msg.obj = pic;
                                msg.arg1 = Integer.parseInt(value);
                                activity.handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
}
