/*
 * Background job for CustomCartoonActivity that runs face detection on activity.currentPath. Only
 * when at least one face is found does it start the model render with activity.aiModel. Each
 * render event arrives through a TaskCallback whose methods post a message with one of the codes
 * below to activity.handler. UI work therefore runs on that handler's Looper, not on whichever
 * thread fires the callback. Both handler classes switch on these same constants.
 */
package app.cartoon;

import android.os.Message;

import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.RemoteApi;

/**
 * 任务执行 Runnable
 */
public final class CustomCartoonTaskRunnable implements Runnable {

    // 消息类型常量
    public static final int check_error = 105;      // 人脸检测失败
    /**
     * These codes must stay distinct, because each handler tests them in separate if blocks. 102
     * carries a String in obj, 103 carries the progress in arg1, and 101 carries a RepairedPIC in
     * obj.
     */
    public static final int error = 102;            // 失败
    public static final int process_open = 104;     // 开始
    public static final int process_recover = 106;  // 取消
    public static final int process_inform = 103;   // 进度更新
    public static final int complete = 101;         // 完成

    // 任务所属的Activity
    public final CustomCartoonActivity activity;

    public CustomCartoonTaskRunnable(CustomCartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only detection is guarded. If it throws, the exception is printed and check_error is
        // sent, as for no face, without rendering.
        try {
            // 1) 人脸检测（小于1表示无人脸）
            int result = RemoteApi.getInstance().detectFace(activity.currentPath);
            // Both zero and negative counts are treated as no face.
            if (result < 1) {
                // 无人脸：发 check_error
                activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
            return;
        }
        // 2) 渲染回调
        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public void onSuccess(RepairedPIC pic) {
                // obtainMessage returns a pooled Message already targeted at this handler; a fresh
                // one is taken per event, because a sent Message belongs to the queue until it is
                // handled.
                Message msg = activity.handler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.complete;
                msg.obj = pic;
                activity.handler.sendMessage(msg);
            }
            @Override
            public void onFailure(String msgStr) {
                // 失败，通知界面
                Message msg = activity.handler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.error;
                msg.obj = msgStr;
                activity.handler.sendMessage(msg);
            }

            // No message is posted for this event, so the progress view is neither updated nor
            // hidden when it fires.
            @Override
            public void onErrorWithPic(RepairedPIC pic, String msgStr) {
                // 不处理
            }

            @Override
            public void onStart() {
                Message msg = activity.handler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_open;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {
                Message msg = activity.handler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_inform;
                msg.arg1 = progress;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Message msg = activity.handler.obtainMessage();
                msg.what = CustomCartoonTaskRunnable.process_recover;
                activity.handler.sendMessage(msg);
            }
        };

        // 统一入口
        AiTaskLauncher.getInstance().startModelRender(activity.currentPath, activity.aiModel, callback);
    }
}
