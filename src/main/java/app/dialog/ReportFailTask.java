/*
 * Runnable that reports code 2 with the status given at construction and an empty message to the
 * ReportSourceTask's outer reporter.
 */
package app.dialog;

public final class ReportFailTask implements Runnable
{
    public final ReportSourceTask owner;
    public final int status;

    public ReportFailTask(ReportSourceTask owner, int status)
    {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run()
    {
        this.owner.outer.reporter.onStatus(2, this.status, "");
    }
}
