/*
 * Forwards every dismissal of the wrapped dialog, whether by button, back key, outside tap or
 * dismiss(), to callback.onDismiss when a callback is set.
 */
package app.dialogs;

import android.content.DialogInterface;

public class WarningDismissListener implements DialogInterface.OnDismissListener {
    public final WarningDialog warning;

    public WarningDismissListener( WarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (warning.callback != null) {
            warning.callback.onDismiss();
        }
    }
}
