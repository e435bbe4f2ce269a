/*
 * Reports the result of saving a memory. Success submits a CheckUserTask for the activity's
 * presenter, cast to TimerPresenter, to the shared TaskExecutor. Failure hides the loading
 * indicator and shows a toast.
 */
package app.memory;

import android.text.TextUtils;

import app.ai.state.ToastHelper;
import app.ai.state.TaskExecutor;
import app.task.CheckUserTask;
import app.task.TimerPresenter;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class SaveResultTask implements Runnable {

    // 外部类对象，表示activity的指针
    public final TimeMemoryActivity activity;
    // 结果标记
    public final boolean success;
    // 输入的提示消息
    public final String message;

    @Override // 运行入口
    public final void run() {
        if (this.success) { // 如果保存成功
            // The loading indicator is left showing on success. Only the failure branch dismisses
            // it here.
            final int noValue = TimeMemoryActivity.initialValue;
            // 获取文件上传的数据加载器
            TimerPresenter presenter = (TimerPresenter) this.activity.presenter;
            // 检查用户会员状态
            TaskExecutor.getInstance().submit(new CheckUserTask(presenter));
        }
        else { // 如果保存失败了
            // 隐藏等待的[加载]控件
            this.activity.loadingHelper.dismiss();
            // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
            // generic message.
            if (TextUtils.isEmpty(this.message)) { // 如果不存在错误消息
                ToastHelper.showToast("创建失败，请重试"); // 直接显示提示
            } else {
                ToastHelper.showToast(this.message); // 显示真实的错误消息
            }
        }
    }

    public SaveResultTask(TimeMemoryActivity activity, boolean success, String message) {
        this.activity = activity;
        this.success = success;
        this.message = message;
    }
}
