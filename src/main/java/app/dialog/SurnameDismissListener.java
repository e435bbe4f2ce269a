package app.dialog;

import android.content.DialogInterface;

/**
 * Reports each dismissal of the surname dialog to its callback, when it has one.
 */
public final class SurnameDismissListener implements DialogInterface.OnDismissListener {
    public final SurnameAvatarDialog owner;

    public SurnameDismissListener(SurnameAvatarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.callback != null) {
            owner.callback.onDismiss();
        }
    }
}
