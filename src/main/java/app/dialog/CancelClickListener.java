package app.dialog;

import android.view.View;

/**
 * Click listener that dismisses the AiProgressDialog it was built with each time the clicked view
 * is tapped.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final AiProgressDialog delegate;

    public CancelClickListener(AiProgressDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.dismiss();
    }
}
