/*
 * Corner close handler: it only dismisses, so the callback gets onDismiss but neither onConfirm
 * nor onCancel.
 */
package app.dialogs;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final WarningDialog warning;

    public CloseClickListener( WarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(View v) {
        warning.dismiss();
    }
}
