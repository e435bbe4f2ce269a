/*
 * Opens DiaMondsActivity when the detail text of a VIP equity row is tapped, taking the context
 * from the adapter's callback.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivityStatusCallback;

public final class VipBannerClickListener implements View.OnClickListener {
    public final VipEquityAdapter adapter;

    @Override
    public void onClick(View v) {
        // VipEquityAdapter's only constructor takes a PayActivityStatusCallback into this final
        // field, so the cast matches.
        PayActivityStatusCallback callback = (PayActivityStatusCallback) this.adapter.callback;
        Context context = callback.activity;
        context.startActivity(new Intent(context, DiaMondsActivity.class));
    }

    public VipBannerClickListener(VipEquityAdapter adapter) {
        this.adapter = adapter;
    }
}
