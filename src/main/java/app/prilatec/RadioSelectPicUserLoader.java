package app.prilatec;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.RemoteApi;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;
import com.obvetro.retouch.model.User;

/**
 * Fetches the signed-in user in the background and stores it in AppState, then refreshes the
 * diamonds on the UI thread.
 */
public final class RadioSelectPicUserLoader implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicRadioActivity activity;

    public RadioSelectPicUserLoader(PrilaTecSelectPicRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshDiamonds();
                        }
                    });
                } catch (final Exception e) {
                    // Any exception leaves the stored user and the displayed diamonds as they
                    // were.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
