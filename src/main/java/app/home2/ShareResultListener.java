/*
 * Reports share outcomes on UserFragment. A warning opens a WarningDialog2 whose text is
 * share_failure formatted with the error message, with the warning_i_know button. A completed
 * share shows the copied toast for Copy, nothing for Email or Message, and a long success toast
 * for any other platform.
 */
package app.home2;

import android.widget.Toast;

import com.obvetro.retouch.R;

import app.ai.state.ToastHelper;
import app.dialog.SharePopup;
import app.dialog.WarningDialog2;

public final class ShareResultListener implements SharePopup.ShareListener {
    public final UserFragment owner;

    public ShareResultListener(UserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onWarning(String errorMessage) {
        UserFragment fragment = owner;
        new WarningDialog2(fragment.activity, "", fragment.getString(R.string.share_failure, errorMessage), fragment.getString(R.string.warning_i_know), false, "").show();
    }

    @Override
    public final void onShared(String platformName) {
        // Platform names are matched exactly and case-sensitively, so "copy" falls through to the
        // generic success toast.
        if (platformName.equals("Copy")) {
            ToastHelper.showToast(owner.getString(R.string.customtoast_already_copied_to_clipboard));
        } else if (platformName.equals("Email") || platformName.equals("Message")) {
        } else {
            Toast.makeText(owner.activity, R.string.share_suc, Toast.LENGTH_LONG).show();
        }
    }
}
