/*
 * Dismiss listener for a BindingDialog that reports every dismissal, whatever its cause, as
 * onCancel to the dialog's listener.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissForwarder implements DialogInterface.OnDismissListener {
    public final BindingDialog owner;

    public DismissForwarder(BindingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WarningDialog2.Callback2 listener = this.owner.listener;
        // The listener may be unset, and then dismissal reports nothing.
        if (listener != null) {
            listener.onCancel();
        }

    }
}
