/*
 * Fetches the current user by id through TaskExecutor, stores the result in AppState.user, then
 * calls refreshDiamondCount on the select screen's UI thread. SelectPicHandler schedules this one
 * second after a task succeeds or fails.
 */
package app.prilatec;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.RemoteApi;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.model.User;

public final class SelectPicUserLoader implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    public SelectPicUserLoader(PrilaTecSelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If getCurrentUser, the request or the posting throws, the exception is only
                    // logged and refreshDiamondCount is not called, so the screen keeps its
                    // previous count.
                    User user = RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshDiamondCount();
                        }
                    });
                } catch (Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
