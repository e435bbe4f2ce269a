/*
 * Reports share results in UserActivity with toasts, and share warnings with a dialog.
 */
package app.activity.listeners;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.UserActivity;

import app.dialog.SharePopup;
import app.dialogs.WarningDialog;
import app.ui.util.AppUtils;

public class ShareCallback implements SharePopup.ShareListener {
    public final UserActivity activity;

    public ShareCallback(UserActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShared(String flag) {
        // A "Copy" result gets the copied-to-clipboard toast, "Email" and "Message" get no toast,
        // and any other flag gets the generic success toast.
        if (flag.equals("Copy")) {
            AppUtils.showCustomToast(this.activity.getString(R.string.customtoast_already_copied_to_clipboard));
        } else if (!flag.equals("Email") && !flag.equals("Message")) {
            AppUtils.showCustomToast(this.activity.getString(R.string.share_suc));
        }
    }

    @Override
    public void onWarning(String msg) {
        // The warning text fills the share_failure format string as its argument.
        new WarningDialog(this.activity, "", this.activity.getString(R.string.share_failure, new Object[]{msg}), this.activity.getString(R.string.warning_i_know), "").show();
    }
}
