/*
 * Fetches the current user by id through AiApiClient on a TaskExecutor thread, stores the result
 * in AppState, then refreshes the activity's diamond balance on the UI thread. Failures are
 * printed and logged, not rethrown.
 */
package torvara;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class LoadUserTask implements Runnable {

    public final TorvaRaActivity activity;

    public LoadUserTask(TorvaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The network call goes to the executor, so the handler thread that runs this task is not
        // blocked.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    User user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    // The balance refresh touches views, so it is posted back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            activity.refreshDiamondBalance();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
