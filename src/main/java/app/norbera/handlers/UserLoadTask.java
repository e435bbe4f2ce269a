/*
 * Refreshes the signed-in user's data after a repair ends. run() hands a network fetch to
 * TaskExecutor, stores the returned user in AppState, then switches to the UI thread to call
 * refreshDiamonds on the activity.
 */
package app.norbera.handlers;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;
import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;

import app.util.RemoteApi;

public final class UserLoadTask implements Runnable {
    public final NorbeRaActivity activity;

    public UserLoadTask(NorbeRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                // Any exception, including a failed fetch, is printed and logged. AppState then
                // keeps the previous user and the diamonds are not refreshed.
                try {
                    User user = RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            activity.refreshDiamonds();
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
