/*
 * Handles the user's answer to the agreement dialog: accepting stores the acceptance flag, runs
 * the presenter's init with its activity and closes the dialog, while declining exits the app.
 */
package app.ai.state;

import com.obvetro.retouch.client.RetouchApp;

import app.util.AppPreferences;

public final class AgreementAcceptor implements ConfirmCallback {
    public final StartupHelper presenter;

    public AgreementAcceptor(StartupHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {

        AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        presenter.init(presenter.activity);
        presenter.agreementDialog.dismiss();
    }

    @Override
    public void onCancel() {
        RetouchApp.instance.exitApp();
    }
}
