/*
 * Background task that logs the current user in again by id and then tells the formatter
 * presenter's view through onFlagReset. The view is notified the same way whether the login
 * succeeds or throws.
 */
package app.task;

import app.brain.view.FlagCallback;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class ResetTask implements Runnable {
    public final FileSizeFormatter holder;

    public ResetTask(FileSizeFormatter h) {
        this.holder = h;
    }

    @Override
    public final void run() {
        try {
            AiApiClient clientInstance = AiApiClient.getInstance();

            // The login is called for its effect only; its result is not read.
            clientInstance.loginUserById(UserHelper.getCurrentUser().getId());
            FlagCallback view = (FlagCallback) this.holder.view;
            if (view != null) {
                view.onFlagReset();
            }
        } catch (Exception e) {
            FlagCallback view = (FlagCallback) this.holder.view;
            if (view != null) {
                // The failure path makes the same call as success, so the view cannot tell from
                // this callback whether the login worked.
                view.onFlagReset();
            }
        }
    }
}
