/*
 * Calls the owning WarningDialog2's onCancel callback on every dismissal of the dialog, however it
 * was triggered, and does nothing when no callback is set.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final WarningDialog2 owner;

    public DialogDismissListener2(WarningDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        WarningDialog2.Callback2 callback = owner.listener;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
