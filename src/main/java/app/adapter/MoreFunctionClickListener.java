/*
 * Handles a tap on a more-functions entry by closing the bridge's owner and then passing the
 * entry's type and a picture flag to the bridge's listener.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.MoreFunctionBean;

import app.dialog.ListenerBridge;

public final class MoreFunctionClickListener implements View.OnClickListener {
    public final MoreFunctionAdapter adapter;
    public final MoreFunctionBean bean;

    public MoreFunctionClickListener(MoreFunctionAdapter adapter, MoreFunctionBean moreFunctionBean) {
        this.adapter = adapter;
        this.bean = moreFunctionBean;
    }

    @Override
    public final void onClick(View view) {
        MoreFunctionAdapter moreAdapter = this.adapter;
        MoreFunctionBean moreFunctionBean = this.bean;
        int type = moreFunctionBean.getType();
        boolean isPic = true;
        // Only an isPic value of exactly 1 gives true; 0, 2 or any other value gives false.
        if (moreFunctionBean.getIsPic() != 1) {
            isPic = false;
        }
        ListenerBridge bridge = (ListenerBridge) moreAdapter.callback;
        // The owner is dismissed before onSelected runs, so the selection is reported after the
        // dismiss call returns.
        bridge.owner.dismiss();
        bridge.listener.onSelected(type, isPic);
    }
}
