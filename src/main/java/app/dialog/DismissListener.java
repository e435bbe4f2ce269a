package app.dialog;

import android.content.DialogInterface;

/**
 * Does nothing, so dismissing RuleDialog triggers no further work. Given the surname dialog, it
 * reports the dismissal to that dialog's callback.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final SurnameAvatarDialog owner;

    public DismissListener() {
        this.owner = null;
    }

    public DismissListener(SurnameAvatarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner != null && owner.callback != null) {
            owner.callback.onDismiss();
        }
    }
}
