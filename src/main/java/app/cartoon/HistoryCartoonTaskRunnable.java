/*
 * Background job for HistoryNewCartoonPaintingsActivity that mirrors CustomCartoonTaskRunnable. It
 * runs face detection on activity.originalPath, then renders with activity.model, posting each
 * callback event to activity.resultHandler under the CustomCartoonTaskRunnable codes. Because the
 * codes are shared, both handlers must read the same payloads: a String for error, arg1 for
 * progress and a RepairedPIC for complete.
 */
package app.cartoon;

import android.os.Message;

import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.RemoteApi;

// 任务执行 Runnable
public final class HistoryCartoonTaskRunnable implements Runnable {

    public final HistoryNewCartoonPaintingsActivity activity;// 所属Activity

    public HistoryCartoonTaskRunnable(HistoryNewCartoonPaintingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 人脸检测（小于1表示无人脸）
        try {
            // Only detection is guarded. If it throws, the exception is printed and check_error
            // is sent, as for no face, without rendering.
            int result = RemoteApi.getInstance().detectFace(activity.originalPath);
            // A count below 1 stops the job here with check_error and no render starts, so the
            // handler only hides progress and shows a toast.
            if (result < 1) {
                // 无人脸：发 check_error
                activity.resultHandler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.resultHandler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
            return;
        }
        // 统一入口
        AiTaskLauncher.getInstance().startModelRender(activity.originalPath, activity.model, new AiTaskLauncher.TaskCallback() {
            @Override
            public void onSuccess(RepairedPIC pic) {
                // A new pooled Message is taken for each event, because a sent Message belongs to
                // the queue until it is handled.
                Message msg = activity.resultHandler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.complete;
                msg.obj = pic;
                activity.resultHandler.sendMessage(msg);
            }
            @Override
            public void onFailure(String msgStr) {
                // 失败，通知界面
                Message msg = activity.resultHandler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.error;
                msg.obj = msgStr;
                activity.resultHandler.sendMessage(msg);
            }

            // Ignored: no message is sent, so the progress view stays as the last update left it.
            @Override
            public void onErrorWithPic(RepairedPIC pic, String msgStr) {
                // 不处理
            }

            @Override
            public void onStart() {
                Message msg = activity.resultHandler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_open;
                activity.resultHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {
                Message msg = activity.resultHandler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_inform;
                // Progress travels in arg1, and HistoryCartoonHandler passes it straight to
                // repairRequester.update.
                msg.arg1 = progress;
                activity.resultHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Message msg = activity.resultHandler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_recover;
                activity.resultHandler.sendMessage(msg);
            }
        });
    }
}
