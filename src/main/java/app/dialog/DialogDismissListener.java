/*
 * Forwards the dialog's dismiss event to the owning WarningDialog's dismissCallback. The field is
 * read at dismiss time, so it may be set or changed after this listener is registered.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * 弹框关闭监听器
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final WarningDialog owner;

    public DialogDismissListener(WarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // With no callback set, the dismiss is ignored.
        if (owner.dismissCallback != null) {
            owner.dismissCallback.onDismiss();
        }
    }
}
