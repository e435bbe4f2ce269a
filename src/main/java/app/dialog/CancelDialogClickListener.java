/*
 * Click handler that dismisses the BindingDialog's underlying Dialog when one exists, then calls
 * the onClose callback if one is set; dismissal comes before the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final BindingDialog owner;

    public CancelDialogClickListener(BindingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BindingDialog dialog = owner;
        Dialog target = dialog.dialog;
        if (target != null) {
            target.dismiss();
        }
        WarningDialog2.Callback2 callback = dialog.listener;
        if (callback != null) {
            callback.onClose();
        }
    }
}
