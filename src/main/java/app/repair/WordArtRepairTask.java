/*
 * Runs a word-art AI job through AiTaskLauncher and turns each of its callbacks into a Message on
 * the activity's workHandler, so the activity reacts on the handler's thread, not the callback's.
 * The what codes are 101 for success with the RepairedPIC in obj, 102 for failure with the error
 * text, 103 for progress, 104 for start, 106 for cancel, and 107 for an error that carries both a
 * picture and a numeric code in arg1. The constructor's activity, source and model are passed
 * unchanged to startWordArtTask.
 */
package app.repair;

import android.os.Message;
import android.text.TextUtils;

import androidx.activity.result.LogAndStringHelpers;

import com.obvetro.retouch.activity.repair.wordart.WordArtActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class WordArtRepairTask implements Runnable {
    public final WordArtActivity activity;
    public final String source;
    public final AIModel model;

    @Override
    public final void run() {
        AiTaskLauncher.getInstance().startWordArtTask(
                activity,
                source,
                model,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public final void onFailure(String e) {
                        // obtainMessage reuses a pooled Message already targeted at workHandler,
                        // and sendMessage queues it on that handler's looper.
                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 102;
                        message.obj = e;
                        activity.workHandler.sendMessage(message);
                    }

                    @Override
                    public final void onCancel() {
                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 106;
                        activity.workHandler.sendMessage(message);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 103;
                        // WordArtHandler reads the number of tasks ahead from arg1.
                        message.arg1 = progress;
                        activity.workHandler.sendMessage(message);
                    }

                    @Override
                    public final void onSuccess(RepairedPIC repairedPIC) {
                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 101;
                        message.obj = repairedPIC;
                        activity.workHandler.sendMessage(message);
                    }

                    @Override
                    public final void onErrorWithPic(RepairedPIC repairedPIC, String e) {
                        // A null, empty or one-character error text sends no message at all. The
                        // same happens when the extracted part is not an integer.
                        if (TextUtils.isEmpty(e) || e.length() < 2)
                            return;

                        String code = LogAndStringHelpers.substringBeforeEnd(e, -1, 0);
                        if (!HomeDataProvider.isInteger(code))
                            return;

                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 107;
                        message.obj = repairedPIC;
                        // isInteger is checked first, so parseInt only sees text that passed that
                        // check; the number reaches the handler in arg1.
                        message.arg1 = Integer.parseInt(code);
                        activity.workHandler.sendMessage(message);
                    }

                    @Override
                    public final void onStart() {
                        final Message message = activity.workHandler.obtainMessage();
                        message.what = 104;
                        activity.workHandler.sendMessage(message);
                    }
                }
        );
    }

    public WordArtRepairTask(final WordArtActivity activity, final String source, final AIModel model) {
        this.activity = activity;
        this.source = source;
        this.model = model;
    }
}
