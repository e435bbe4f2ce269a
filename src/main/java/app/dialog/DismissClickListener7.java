/*
 * Click listener that dismisses the given preview dialog on any click, whatever view it is
 * attached to.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener7 implements View.OnClickListener {
    public final BoostPreviewDialog dialog;

    public DismissClickListener7(BoostPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
