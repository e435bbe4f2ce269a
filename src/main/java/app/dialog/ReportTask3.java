/*
 * Runnable that sends onStatus(3, 0, "") to the ConfirmTaskOwner's outer callback.
 */
package app.dialog;

public final class ReportTask3 implements Runnable
{
    public final ConfirmTaskOwner owner;

    public ReportTask3(ConfirmTaskOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.outer.callback.onStatus(3, 0, "");
    }
}
