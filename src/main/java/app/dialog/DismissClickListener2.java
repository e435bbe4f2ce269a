/*
 * Click listener that dismisses the AiProgressDialog it was built with each time the clicked view
 * is tapped.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final AiProgressDialog delegate;

    public DismissClickListener2(AiProgressDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.dismiss();
    }
}
