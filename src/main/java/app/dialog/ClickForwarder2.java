package app.dialog;

import android.view.View;

/**
 * Any click on this view dismisses the host.
 */
public final class ClickForwarder2 implements View.OnClickListener {
    public final ActionHost owner;

    public ClickForwarder2(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
