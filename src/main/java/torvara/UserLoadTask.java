/*
 * Reloads the logged-in user in the background. run submits UserFetchTask to the shared
 * TaskExecutor. That task fetches the user by the current user's id through AiApiClient and stores
 * the result in AppState.user.
 */
package torvara;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class UserLoadTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        TaskExecutor.getInstance().submit(new UserFetchTask());
    }

    public static final class UserFetchTask implements Runnable {
        @Override // java.lang.Runnable
        public final void run() {
            try {
                User loginUserById = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                AppState.getInstance().user = loginUserById;
            } catch (Exception e) {
                e.printStackTrace();
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            }
        }
    }
}
