/*
 * Click handler that dismisses the given InterestPictureDialog on any click, whichever view it is
 * attached to.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final InterestPictureDialog dialog;

    public DismissClickListener(InterestPictureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
