package torvara;

import android.content.DialogInterface;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaDialog;

import app.util.AppPreferences;

/**
 * Stores SHOW_TORVARA_DIALOG as false only if the box is checked at dismissal. An unchecked box
 * leaves the stored value as it was.
 */
public final class AgreeDismissListener implements DialogInterface.OnDismissListener {
    public final TorvaRaDialog dialog;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.dialog.checkBox.isChecked()) {
            AppPreferences.getInstance().putBoolean("SHOW_TORVARA_DIALOG", false);
        }
    }

    public AgreeDismissListener(TorvaRaDialog dialog) {
        this.dialog = dialog;
    }
}
