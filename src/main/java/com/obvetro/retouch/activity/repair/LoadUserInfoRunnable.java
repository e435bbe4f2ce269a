/*
 * When run, submits a second task to the shared TaskExecutor that reloads the current user by id
 * and stores the result in AppState. It then refreshes the diamond count on the UI thread; errors
 * are only logged.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.model.User;

public final class LoadUserInfoRunnable implements Runnable {

    public final RepairEliminateActivity activity;

    public LoadUserInfoRunnable(RepairEliminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState state = AppState.getInstance();
                    state.user = user;
                    // refreshDiamonds updates views, so it is posted to the UI thread instead of
                    // running on the executor thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshDiamonds();
                        }
                    });
                } catch (Exception e) {
                    // On failure AppState keeps its previous user and the diamond display is not
                    // refreshed.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
