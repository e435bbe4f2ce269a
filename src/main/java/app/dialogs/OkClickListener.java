/*
 * Confirm-button handler: closes the dialog, then calls onConfirm on the callback if one is set;
 * the dismissal also fires onDismiss.
 */
package app.dialogs;

import android.view.View;

public class OkClickListener implements View.OnClickListener {
    public final WarningDialog warning;

    public OkClickListener( WarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(View v) {
        warning.dismiss();
        if (warning.callback != null) {
            warning.callback.onConfirm();
        }
    }
}
