/*
 * Dismisses the owning WarningDialog2 on any click, whichever view was tapped.
 */
package app.dialog;

import android.view.View;

public final class ClickForwarder2 implements View.OnClickListener {
    public final WarningDialog2 owner;

    public ClickForwarder2(WarningDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
