/*
 * Logs a known user in by id and then queues LoadConfigTask with the id the login returns. If
 * either step throws, the exception is swallowed and no load is queued.
 */
package app.ai.state;

import com.obvetro.retouch.model.User;

import app.util.AiApiClient;

public final class FetchUserTask implements Runnable {
    public final StartupHelper presenter;
    public final User user;

    public FetchUserTask(StartupHelper presenter, User user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            User user = AiApiClient.getInstance().loginUserById(this.user.getId());
            TaskExecutor.getInstance().submit(new LoadConfigTask(user.getId()));
        } catch (Exception ignored) {
        }
    }
}
