/*
 * Runnable that sends onStatus(3, 0, "") to the ReportSourceTask's outer reporter.
 */
package app.dialog;

public final class ReportSuccessTask implements Runnable
{
    public final ReportSourceTask owner;

    public ReportSuccessTask(ReportSourceTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.outer.reporter.onStatus(3, 0, "");
    }
}
