/*
 * Cancel-button handler: closes the dialog, then calls onCancel on the callback if one is set; the
 * dismissal also fires onDismiss.
 */
package app.dialogs;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final WarningDialog warning;

    public CancelClickListener(WarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(View v) {
        warning.dismiss();
        if (warning.callback != null) {
            warning.callback.onCancel();
        }
    }
}
