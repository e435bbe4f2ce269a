/*
 * Submit handler for RecoveryDialog. It reads the entered merchant order number; if the number is
 * non-empty, it shows the owning UserFragment's loading dialog and runs a UserInfoLoader for that
 * number on the TaskExecutor. An empty entry only shows a toast.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.home2.UserInfoLoader;
import app.home2.UserFragment;

public final class OrderSubmitListener implements View.OnClickListener {
    public final RecoveryDialog orderPanel;
    public OrderSubmitListener(RecoveryDialog panel){
        orderPanel = panel;
    }

    @Override
    public void onClick(View v) {
        RecoveryDialog.RecoveryDialogListener listener = orderPanel.listener;
        if (listener != null){
            String orderId = orderPanel.numberInput.getText().toString();
            // The dialog's listener must be a UserFragment; a null listener makes the whole click
            // a no-op.
            UserFragment fragment = (UserFragment) listener;
            if (!TextUtils.isEmpty(orderId)) {
                fragment.loadingDialog.show();
                TaskExecutor.getInstance().execute(new UserInfoLoader(fragment, orderId));
            } else {
                ToastHelper.showToast("请输入完整的商户订单号！");
            }
        }
    }
}
