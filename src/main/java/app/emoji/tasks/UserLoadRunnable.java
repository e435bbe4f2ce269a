/*
 * Refreshes the signed-in user's data for EmojiMakeActivity. The network lookup runs on
 * TaskExecutor, the result replaces the user held in AppState, and the diamond count is then
 * redrawn on the UI thread.
 */
package app.emoji.tasks;

import com.obvetro.retouch.activity.repair.emoji.EmojiMakeActivity;
import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class UserLoadRunnable implements Runnable {
    public final EmojiMakeActivity activity;

    public UserLoadRunnable(EmojiMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here, including one from a null current user or a failed
                    // request, is swallowed, so AppState and the displayed diamonds stay as they
                    // were.
                    User userCltLoginUserById = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = userCltLoginUserById;
                    UserLoadRunnable.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EmojiMakeActivity emojiMakeActivity = UserLoadRunnable.this.activity;
                            String tipUrl = EmojiMakeActivity.tipUrl;
                            emojiMakeActivity.refreshDiamonds();
                        }
                    });
                } catch (Exception unused) {
                }
            }
        });
    }
}
