/*
 * Finishes the payment host's activity when the dialog is confirmed or dismissed; cancelling
 * leaves it open.
 */
package app.activity.listeners;

import app.dialogs.WarningDialog;

public class PayDialogCallback implements WarningDialog.Callback
{
    public final PayHandler host;

    public PayDialogCallback(PayHandler host)
    {
        this.host = host;
    }

    @Override
    public void onDismiss()
    {
        host.activity.finish();
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onConfirm()
    {
        host.activity.finish();
    }
}
