/*
 * Submits a new UserFetchTask to the shared TaskExecutor each time it runs.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskExecutor;

public final class UserRefreshTask implements Runnable {
    @Override
    public final void run() {
        TaskExecutor.getInstance().submit(new UserFetchTask());
    }
}
