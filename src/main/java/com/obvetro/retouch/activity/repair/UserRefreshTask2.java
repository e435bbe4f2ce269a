/*
 * Only queues a new UserFetchTask on the shared TaskExecutor and returns.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskExecutor;

public final class UserRefreshTask2 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        TaskExecutor.getInstance().submit(new UserFetchTask());
    }
}
