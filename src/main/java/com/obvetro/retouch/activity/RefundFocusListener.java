/*
 * Shows the RefundActivity's treatyDialog each time the watched view gains focus; losing focus
 * does nothing.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class RefundFocusListener implements View.OnFocusChangeListener {
    public final RefundActivity activity;

    public RefundFocusListener(RefundActivity refundActivity) {
        this.activity = refundActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.treatyDialog.show();
        }
    }
}
