/*
 * Adapts a dialog dismissal to a ReplacementModelDialog.DismissCallback. The dialog argument is
 * dropped, and onDismissed runs with no arguments each time the dialog closes.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.DialogInterface;

public final class ReplacementDismissListener implements DialogInterface.OnDismissListener {
    public final ReplacementModelDialog.DismissCallback callback;

    public ReplacementDismissListener(ReplacementModelDialog.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.callback.onDismissed();
    }
}
