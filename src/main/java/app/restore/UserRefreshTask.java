package app.restore;

import app.ai.state.TaskExecutor;

/** Posts the user refresh onto the shared task executor. */
public final class UserRefreshTask implements Runnable
{
    @Override
    public void run()
    {
        // This hands the network fetch from the handler thread to the shared executor.
        TaskExecutor.getInstance().submit(new UserFetchTask());
    }
}
