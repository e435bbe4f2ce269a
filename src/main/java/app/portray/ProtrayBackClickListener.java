/*
 * Click handler that forwards a tap to the portrait activity's onBackPressed, so the view acts
 * like the system back action.
 */
package app.portray;

import android.view.View;

import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;

public final class ProtrayBackClickListener implements View.OnClickListener {

    public final ProtrayActivity activity;

    public ProtrayBackClickListener(ProtrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
