/*
 * Closes the payment host's activity once the dialog is answered. Confirming first opens the
 * feedback screen, dismissing finishes directly, and cancelling does nothing.
 */
package app.activity.listeners;

import app.util.StringUtil;
import app.dialogs.WarningDialog;
import com.obvetro.retouch.activity.FeedBackActivity;

public class FeedBackDialogCallback implements WarningDialog.Callback
{
    public final PayHandler host;

    public FeedBackDialogCallback(PayHandler host)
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
        StringUtil.startActivity(host.activity, FeedBackActivity.class);
        host.activity.finish();
    }
}
