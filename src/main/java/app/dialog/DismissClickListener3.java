/*
 * Holds a SurnameAvatarDialog. On click it dismisses the Dialog in its dialog field, and no
 * callback is run.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener {
    public final SurnameAvatarDialog dialog;

    public DismissClickListener3(SurnameAvatarDialog surnameAvatarDialog) {
        this.dialog = surnameAvatarDialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog; no avatar is made.
        this.dialog.dialog.dismiss();
    }
}
