package app.dialog;

import android.content.DialogInterface;

/**
 * Forwards every dismissal of the dialog to the host's listener as a cancel.
 */
public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final ActionHost owner;

    public DialogDismissListener2(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActionHost.ActionCallback callback = owner.listener;
        // The listener is optional, so with none set a dismissal does nothing.
        if (callback != null) {
            callback.onCancel();
        }
    }
}
