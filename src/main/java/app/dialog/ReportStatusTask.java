/*
 * Runnable that passes code 2 and the stored status, with an empty message, to the
 * ConfirmTaskOwner's outer callback.
 */
package app.dialog;

public final class ReportStatusTask implements Runnable
{
    public final ConfirmTaskOwner owner;
    public final int status;

    public ReportStatusTask(ConfirmTaskOwner owner, int status)
    {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run()
    {
        this.owner.outer.callback.onStatus(2, this.status, "");
    }
}
