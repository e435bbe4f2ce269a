/*
 * Refreshes the current user off the UI thread and then updates the diamond count on screen. run
 * only submits work to TaskExecutor. That work reloads the user by the current id through
 * AiApiClient, stores the result in AppState, and posts updateDiamondCount back to the activity's
 * UI thread.
 */
package app.prilatec;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;
import com.obvetro.retouch.model.User;

import app.util.AiApiClient;

/**
 * 重新获取用户信息并刷新界面。
 */
public final class FetchUserTask implements Runnable {

    public final NewPrilaTecDesActivity activity;

    public FetchUserTask(NewPrilaTecDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AiApiClient client = AiApiClient.getInstance();
                    User user = client.loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.updateDiamondCount();
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including one from a null current user, is only logged;
                    // AppState and the screen keep their old values.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
