/*
 * Registers the user through AiApiClient on an executor thread; a non-empty id queues the
 * sell-package load and confirms, otherwise it queues a fresh task after 800 ms until retryCount
 * reaches 3 and then cancels.
 */
package app.ai.state;

import android.text.TextUtils;

import com.obvetro.retouch.model.User;

import app.util.AiApiClient;

public final class CheckUserTask implements Runnable {
    public final StartupHelper presenter;
    public final ConfirmCallback callback;

    public CheckUserTask(StartupHelper presenter, ConfirmCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        AiApiClient client = AiApiClient.getInstance();
        StartupHelper self = presenter;
        User user = client.registerUser(self.activity);
        // retryCount lives on the shared presenter, so it counts attempts across the resubmitted
        // tasks: starting from 0, the third failed attempt makes it 3 and ends in onCancel.
        self.retryCount++;
        if (!TextUtils.isEmpty(user.getId())) {
            TaskExecutor.getInstance().submit(new LoadConfigTask(user.getId()));
            AppState.getInstance();
            callback.onConfirm();
            return;
        }
        // 注册失败时最多重试三次
        if (self.retryCount >= 3) {
            callback.onCancel();
            return;
        }
        try {
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        TaskExecutor.getInstance().submit(new CheckUserTask(self, callback));
    }
}
