package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.home2.HomeFragment;
import app.home2.VersionCheckCallback;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final WarningDialog owner;

    public DialogButtonClickListener(WarningDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs. The callback must be a
        // VersionCheckCallback, or the cast throws.
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        WarningDialog.Listener callback = owner.callback;
        if (callback != null) {
            HomeFragment.showCustomizePopup(((VersionCheckCallback) callback).owner);
        }
    }
}
