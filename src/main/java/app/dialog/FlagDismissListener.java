/*
 * On click, closes the SurnameAvatarDialog's own dialog, then, if a callback is set, the dialog
 * held by that callback's owner. No callback method is called.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.obvetro.retouch.activity.repair.FlagActivity;

public final class FlagDismissListener implements View.OnClickListener {
    public final SurnameAvatarDialog owner;

    public FlagDismissListener(SurnameAvatarDialog flagActivity) {
        this.owner = flagActivity;
    }

    @Override
    public void onClick(View view) {
        SurnameAvatarDialog buttonDialogOwner = this.owner;
        Dialog dialog = buttonDialogOwner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SurnameAvatarDialog.DismissCallback flagActionCallback = buttonDialogOwner.callback;
        if (flagActionCallback != null) {
            // The callback must be a FlagActivity.FlagInputCallback, or this cast throws
            // ClassCastException.
            Dialog dialog2 = ((FlagActivity.FlagInputCallback) flagActionCallback).owner.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
    }
}
