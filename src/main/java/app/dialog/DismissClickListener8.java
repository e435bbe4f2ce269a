/*
 * Close-button handler for ErrorDialogHolder: a tap dismisses the holder's dialog, and the call is
 * skipped when that field is null.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener8 implements View.OnClickListener {
    public final ErrorDialogHolder owner;

    public DismissClickListener8(ErrorDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
