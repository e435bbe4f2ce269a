/*
 * Receives SharePopup callbacks for PayActivity. A warning shows a dialog with the error text, and
 * a "Copy" share only shows a clipboard toast. Any other platform shows the loading dialog and
 * submits CouponLoadRunnable to TaskExecutor to check whether sharing granted the selected coupon.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.R;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.SharePopup;
import app.dialog.WarningDialog2;

public final class ShareListener implements SharePopup.ShareListener {
    public final PayActivity activity;

    @Override
    public final void onShareStart() {}

    @Override
    public final void onWarning(String errorMessage) {
        String message = activity.getString(R.string.share_failure, errorMessage);
        String text = activity.getString(R.string.warning_i_know);
        WarningDialog2 warningDialog = new WarningDialog2(activity, "", message, text, false, "");
        warningDialog.show();
    }

    @Override
    public final void onShared(String sharePlatform) {
        // sharePlatform must be non-null, and the comparison is an exact, case-sensitive match on
        // "Copy".
        if (sharePlatform.equals("Copy")) {
            ToastHelper.showToast(activity.getString(R.string.customtoast_already_copied_to_clipboard));
        } else {
            activity.loadingDialog.showDialog();
            TaskExecutor.getInstance().submit(new CouponLoadRunnable(this));
        }
    }

    public ShareListener(PayActivity activity) {
        this.activity = activity;
    }
}
