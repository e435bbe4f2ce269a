/*
 * Adapts the platform's dialog dismiss event to ReplacementClothesDialog.DismissCallback. Every
 * way the dialog closes (close icon, outside tap or back) reaches the same onClosed call.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final ReplacementClothesDialog.DismissCallback callback;

    public DialogDismissListener(ReplacementClothesDialog.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.onClosed();
    }
}
