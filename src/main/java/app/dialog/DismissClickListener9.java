/*
 * Click handler that only dismisses its WeddingSelectDialog, without calling the dialog's
 * listener.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener9 implements View.OnClickListener {
    public final WeddingSelectDialog owner;

    public DismissClickListener9(WeddingSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
