/*
 * Refreshes the current user for NewInterestPictureActivity. run submits work to TaskExecutor,
 * which fetches the user by the current user's id through AiApiClient, stores it in AppState, then
 * calls the activity's refreshDiamonds on the UI thread. Any exception in that chain is caught and
 * dropped, so the refresh simply does not happen.
 */
package dramevo;

import com.obvetro.retouch.activity.repair.interest.NewInterestPictureActivity;
import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class LoadUserRunnable implements Runnable {
    public final NewInterestPictureActivity activity;

    public LoadUserRunnable(NewInterestPictureActivity newInterestPictureActivity) {
        this.activity = newInterestPictureActivity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    User loginUserById = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = loginUserById;
                    // The new user is already stored in AppState by the time refreshDiamonds is
                    // posted.
                    LoadUserRunnable.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            int i = NewInterestPictureActivity.INITIAL_INDEX;
                            LoadUserRunnable.this.activity.refreshDiamonds();
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }
}
