/*
 * Click listener that closes the PictureRepairDialog it was built with, whichever view was
 * clicked.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener4 implements View.OnClickListener {
    public final PictureRepairDialog dialog;

    public DismissClickListener4(PictureRepairDialog pictureRepairDialog) {
        this.dialog = pictureRepairDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
