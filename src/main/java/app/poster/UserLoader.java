/*
 * Refreshes the stored user: run hands FetchUserTask to the shared task executor, which reloads
 * the current user by id through RemoteApi and replaces AppState's user. BlessingHandler posts
 * this one second after a successful repair. Any exception is logged, and the previous user is
 * kept.
 */
package app.poster;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.RemoteApi;

public final class UserLoader implements Runnable {

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new FetchUserTask());
    }

    public static final class FetchUserTask implements Runnable {

        @Override
        public final void run() {
            try {
                User guest = RemoteApi.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                AppState.getInstance().user = guest;
            } catch (Exception e) {
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            }
        }
    }
}
