/*
 * Click handler with the same effect as ClickListener: it calls dismissDialog on the owning
 * ProgressDialog2.
 */
package app.dialog;

import android.view.View;

public final class ClickListener2 implements View.OnClickListener {
    public final ProgressDialog2 owner;

    public ClickListener2(ProgressDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ProgressDialog2 owner = this.owner;
        owner.dismissDialog();
    }
}
