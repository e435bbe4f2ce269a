/*
 * Click listener that first dismisses the BindPhoneDialog2's Dialog and then calls onBind on its
 * listener, skipping either step when its field is null.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class ConfirmCloseListener implements View.OnClickListener {
    public final BindPhoneDialog2 owner;

    public ConfirmCloseListener(BindPhoneDialog2 dialog2) {
        this.owner = dialog2;
    }

    @Override
    public void onClick(View view) {
        BindPhoneDialog2 bindDialog = this.owner;
        Dialog dialog2 = bindDialog.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        // Dismissal comes first, so onBind runs after the dialog has already been asked to close.
        BindPhoneDialog2.BindPhoneCallback bindPhoneCallback = bindDialog.listener;
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBind();
        }
    }
}
