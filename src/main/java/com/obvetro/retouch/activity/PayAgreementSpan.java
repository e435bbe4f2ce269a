/*
 * Clickable text span on the pay screen. Tapping it opens AgreementActivity with type 7, and it
 * draws its text grey with no underline.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class PayAgreementSpan extends ClickableSpan {
    public final PayActivity activity;

    public PayAgreementSpan(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        PayActivity activity = this.activity;
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("type", 7);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass sets the link color and an underline first; the two calls after it
        // replace both.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(0xFF999999);
    }
}
