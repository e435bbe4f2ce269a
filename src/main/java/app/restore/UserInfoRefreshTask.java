/*
 * Submits a new UserRefreshWorker to TaskExecutor; ScanHandler posts this one second after certain
 * finished repairs.
 */
package app.restore;

import app.ai.state.TaskExecutor;

public final class UserInfoRefreshTask implements Runnable {
    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new UserRefreshWorker());
    }
}
