/*
 * Dismisses the WarningDialog2 first and then, if a listener is set, calls onConfirm, so the
 * confirm handler runs after the dismiss call.
 */
package app.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final WarningDialog2 owner;

    public DialogClickListener(WarningDialog2 host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        WarningDialog2 host = this.owner;
        host.dismiss();
        WarningDialog2.Callback2 actionCallback = host.listener;
        if (actionCallback != null) {
            actionCallback.onConfirm();
        }
    }
}
