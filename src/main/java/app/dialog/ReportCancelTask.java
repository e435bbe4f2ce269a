/*
 * Runnable that sends onStatus(4, 0, "") to the ReportTaskOwner's outer callback.
 */
package app.dialog;

public final class ReportCancelTask implements Runnable
{
    public final ReportTaskOwner owner;

    public ReportCancelTask(ReportTaskOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.outer.callback.onStatus(4, 0, "");
    }
}
