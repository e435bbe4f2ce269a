/*
 * Refreshes the signed-in user from the server through TaskExecutor, then updates the history
 * activity's diamond count on the UI thread.
 */
package app.prilatec;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.RemoteApi;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.model.User;

public final class HistoryUserLoader implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecHistoryActivity activity;

    public HistoryUserLoader(PrilaTecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On any exception the error is only logged, AppState keeps its old user and
                    // activity.diamonds is left untouched.
                    User user2 = RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user2;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 钻石
                            activity.diamonds = UserHelper.getCurrentUser().getDiamonds();
                            // Negative counts are clamped, so -5 is stored as 0. The count is read
                            // through UserHelper.getCurrentUser() rather than from user2.
                            if (activity.diamonds < 0) activity.diamonds = 0;
                        }
                    });
                } catch (final Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
