/*
 * Reloads the current user by id through RemoteApi and stores the result in AppState's user field.
 * Any exception, including one from a missing current user, is printed and logged, and the
 * previous user is kept.
 */
package app.restore;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.RemoteApi;

public final class UserRefreshWorker implements Runnable {
    @Override
    public final void run() {
        try {
            AppState.getInstance().user = RemoteApi.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
        } catch (Exception e) {
            e.printStackTrace();
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
        }
    }
}
