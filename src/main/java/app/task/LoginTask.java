/*
 * Background job that sends the stored user, password, token and device id to createCloudStorage.
 * It reports the outcome to the owner's view through NamedFlagCallback.onNamedFlag: an empty
 * message and true on success, or the TaskException message and false on failure.
 */
package app.task;

import app.ai.state.TaskException;
import app.brain.view.NamedFlagCallback;
import app.util.AiApiClient;

public final class LoginTask implements Runnable {
    public final String deviceId;
    public final TimerPresenter owner;
    public final String password;
    public final String token;
    public final String user;

    public LoginTask(TimerPresenter owner, String user, String password, String token, String deviceId) {
        this.owner = owner;
        this.user = user;
        this.password = password;
        this.token = token;
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        TimerPresenter tickCheckPresenter = this.owner;
        try {
            AiApiClient.getInstance().createCloudStorage(this.user, this.password, this.token, this.deviceId);
            if (tickCheckPresenter.view != null) {
                ((NamedFlagCallback) tickCheckPresenter.view).onNamedFlag("", true);
            }
        } catch (TaskException e) {
            // Only TaskException is caught here. Any other exception escapes run, and the view
            // gets no callback.
            if (tickCheckPresenter.view != null) {
                ((NamedFlagCallback) tickCheckPresenter.view).onNamedFlag(e.getMessage(), false);
            }
        }
    }
}
