/*
 * Implements VipEquityAdapter's callback interface without overriding any method, and holds only
 * the PayActivity it was created for.
 */
package com.obvetro.retouch.activity;

import app.adapter2.VipEquityAdapter;

public final class PayActivityStatusCallback implements VipEquityAdapter.VipEquityCallback {
    public final PayActivity activity;

    public PayActivityStatusCallback(PayActivity activity) {
        this.activity = activity;
    }
}
