/*
 * Runnable that calls onFinish on the reporter of the ReportSourceTask's outer object.
 */
package app.dialog;

public final class RefreshTask implements Runnable
{
    public final ReportSourceTask target;

    public RefreshTask(ReportSourceTask owner)
    {
        this.target = owner;
    }

    @Override
    public final void run()
    {
        this.target.outer.reporter.onFinish();
    }
}
