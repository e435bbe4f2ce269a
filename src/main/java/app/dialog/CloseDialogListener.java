/*
 * Click listener that dismisses the RecoveryDialog's underlying Dialog, and skips the call when
 * that field is null.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
    public final RecoveryDialog owner;

    public CloseDialogListener(RecoveryDialog dialog2) {
        this.owner = dialog2;
    }

    @Override
    public void onClick(View view) {
        // The field is read on each click rather than captured when the listener is built.
        Dialog dialog2 = this.owner.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }
}
