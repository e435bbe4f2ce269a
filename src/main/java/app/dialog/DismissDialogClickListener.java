/*
 * Dismisses the BindingDialog's underlying Dialog if it is non-null and, unlike
 * CancelDialogClickListener, calls no callback.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final BindingDialog owner;

    public DismissDialogClickListener(BindingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Dialog target = owner.dialog;
        if (target != null) {
            target.dismiss();
        }
    }
}
