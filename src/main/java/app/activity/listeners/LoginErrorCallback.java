/*
 * Callback for the login error dialog raised by LoginCountdownHandler; confirming logs the value
 * LoginActivity.getVcodeInput gives for the handler's activity, and cancel and dismiss do nothing.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.LoginActivity;

import app.dialogs.WarningDialog;
import app.ui.util.AppUtils;

public class LoginErrorCallback implements WarningDialog.Callback {

    public final LoginCountdownHandler handler;

    public LoginErrorCallback(LoginCountdownHandler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onConfirm() {
        AppUtils.logError(LoginActivity.getVcodeInput(this.handler.activity));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
