/*
 * Refreshes the logged-in user's data. run submits a job to TaskExecutor that fetches the user by
 * the current user's id and stores it in AppState.getInstance().user. That job then calls
 * loadDiamonds on the activity on the UI thread.
 */
package app.update;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.activity.repair.update.UpdatePictureMakeActivity;
import com.obvetro.retouch.model.User;

public final class RefreshUserTask implements Runnable {
    public final UpdatePictureMakeActivity activity;

    public RefreshUserTask(UpdatePictureMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final UpdatePictureMakeActivity act = activity;
        // run itself only submits the job. It can therefore be posted to a main-thread Handler
        // without blocking it, as UpdateMessageHandler does with a one-second delay.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                // If getCurrentUser or loginUserById throws, the exception is swallowed, and
                // neither AppState's user nor the diamond display changes.
                try {
                    User user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            UpdatePictureMakeActivity act = RefreshUserTask.this.activity;
                            int defaultIndex = UpdatePictureMakeActivity.DEFAULT_INDEX;
                            act.loadDiamonds();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }
}
