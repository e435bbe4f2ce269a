package app.dialog;

import android.content.DialogInterface;

/**
 * Does nothing, so dismissing RuleDialog triggers no further work.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // nothing to do on dismiss
    }
}
