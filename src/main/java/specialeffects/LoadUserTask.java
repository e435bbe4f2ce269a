/*
 * Reloads the current user from the server and then refreshes the activity's diamond display. run
 * only submits the work to TaskExecutor, so it returns at once when posted on the UI thread. The
 * network call runs on the executor, and the view update goes back through runOnUiThread.
 */
package specialeffects;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;
import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.RemoteApi;

public final class LoadUserTask implements Runnable {
    public final AiSpecialEffectsDesActivity activity;

    public LoadUserTask(AiSpecialEffectsDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    User user = RemoteApi.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    // The new User replaces the shared AppState user before refreshDiamonds is
                    // scheduled.
                    AppState.getInstance().user = user;
                    LoadUserTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            LoadUserTask.this.activity.refreshDiamonds();
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged, and the previous user and display are kept.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }

            }
        });
    }
}
