/*
 * Refreshes the logged-in user in two steps. UserRefreshTask, posted by MakeHandler one second
 * after a success, submits FetchUserTask to TaskExecutor. FetchUserTask then loads the user by the
 * current user's id and stores it in AppState.
 */
package app.family.ui;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class UserRefreshTask implements Runnable {
    /** Background task that re-reads the current user and stores it in {@link AppState}. */
    public static final class FetchUserTask implements Runnable {
        @Override
        public final void run() {
            try {
                AiApiClient instance = AiApiClient.getInstance();
                User loginUser = instance.loginUserById(UserHelper.getCurrentUser().getId());
                AppState.getInstance().user = loginUser;
            } catch (Exception e) {
                e.printStackTrace();
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            }
        }
    }

    @Override
    public final void run() {
        // This only hands FetchUserTask to TaskExecutor. The fetch itself runs wherever that
        // executor runs its tasks.
        TaskExecutor.getInstance().submit(new FetchUserTask());
    }
}
