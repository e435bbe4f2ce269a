/*
 * Starts the AI repair for the blessing info activity and turns each launcher callback into a
 * message for the activity's handler, where BlessingHandler acts on it. onStart, onProgress,
 * onSuccess, onFailure and onCancel map to codes 305, 306, 307, 308 and 309, with the progress in
 * arg1 and the picture or error text in obj. onErrorWithPic carries progress too: when its text
 * yields an integer, that value is sent as 312 together with the picture.
 */
package app.poster;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.poster.BlessingInfoActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class PosterRepairTask implements Runnable {

    public final BlessingInfoActivity activity;
    public final AIModel model;

    public PosterRepairTask(BlessingInfoActivity activity, AIModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        //调用修复图片接口
        AiTaskLauncher.getInstance().startModelPainting(false, activity, 43, "", "", model, new AiTaskLauncher.TaskCallback() {

            @Override
            public void onStart() {
                // obtainMessage takes a pooled Message already targeted at the activity's handler,
                // so sendMessage delivers it to that handler.
                Message msg = activity.handler.obtainMessage();
                msg.what = 305;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Message msg = activity.handler.obtainMessage();
                msg.what = 309;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(RepairedPIC repairedPIC) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 307;
                msg.obj = repairedPIC;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String msg1) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 308;
                msg.obj = msg1;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 306;
                msg.arg1 = progress;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onErrorWithPic(RepairedPIC picture, String msg) {
                // Text that is null, empty or one character long is dropped without a message.
                if (TextUtils.isEmpty(msg) || msg.length() < 2) {
                    return;
                }
                String progress = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                // The helper's result must parse as an integer, otherwise nothing is sent, so
                // plain error text is ignored here.
                if (HomeDataProvider.isInteger(progress)) {
                    Message msg2 = activity.handler.obtainMessage();
                    msg2.what = 312;
                    msg2.obj = picture;
                    msg2.arg1 = Integer.parseInt(progress);
                    activity.handler.sendMessage(msg2);
                }
            }
        });
    }
}
