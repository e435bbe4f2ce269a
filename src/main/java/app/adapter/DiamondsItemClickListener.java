/*
 * Handles a tap on a diamonds function tile by passing the bean's type to
 * RepairNavigator.openPreviewActivity, with the adapter's callback used as the activity that
 * starts the preview.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.DiamondsFunctionBean;

import app.user.RepairNavigator;

public final class DiamondsItemClickListener implements View.OnClickListener {
    public final DiamondsFunctionAdapter adapter;
    public final DiamondsFunctionBean bean;

    public DiamondsItemClickListener(DiamondsFunctionAdapter adapter, DiamondsFunctionBean diamondsFunctionBean) {
        this.adapter = adapter;
        this.bean = diamondsFunctionBean;
    }

    @Override
    public final void onClick(View view) {
        int type = this.bean.getType();
        // Relies on the adapter having been built with a DiaMondsActivity as its callback;
        // otherwise this cast fails.
        DiaMondsActivity activity = (DiaMondsActivity) this.adapter.callback;
        RepairNavigator.openPreviewActivity(activity, type);
    }
}
