package app.dialog;

import android.content.DialogInterface;

/**
 * Does nothing on dismiss; the dialog still gets a non-null listener.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
