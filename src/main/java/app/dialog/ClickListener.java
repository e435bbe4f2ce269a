/*
 * Click handler that closes its ProgressDialog2 by calling the dialog's own dismissDialog method.
 */
package app.dialog;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final ProgressDialog2 owner;

    public ClickListener(ProgressDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog();
    }
}
