/*
 * Dialog callback in LoginActivity: confirming marks the terms view as selected, while cancelling
 * opens HomeActivity through StringUtil.startActivity and leaves the login screen.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.HomeActivity;
import com.obvetro.retouch.activity.LoginActivity;

import app.dialogs.WarningDialog;
import app.util.StringUtil;

public class LoginSuccessCallback implements WarningDialog.Callback {
    public final LoginActivity activity;

    public LoginSuccessCallback(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onConfirm() {
        LoginActivity.getTermsView(this.activity).setSelected(true);
    }

    @Override
    public void onCancel() {
        StringUtil.startActivity(this.activity, HomeActivity.class);
        // Finishing after the start removes the login screen from the back stack.
        this.activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
