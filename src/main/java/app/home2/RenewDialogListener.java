/*
 * Callbacks for UserFragment's renewal tip dialog. Cancelling stores NOT_TIPS as true in
 * AppPreferences, but only when pendingFlag is set; SwitchStateListener fills that flag from the
 * dialog's check state. Closing starts the phone login flow with 101, passing the activity twice.
 * Confirming does nothing.
 */
package app.home2;

import com.obvetro.retouch.activity.MainActivity;

import app.dialog.WarningDialog2;
import app.util.AppPreferences;

public final class RenewDialogListener implements WarningDialog2.Callback2 {
    public final UserFragment owner;

    public RenewDialogListener(UserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        if (owner.pendingFlag) {
            AppPreferences.getInstance().putBoolean("NOT_TIPS", true);
        }
    }

    @Override
    public final void onClose() {
        MainActivity activity = owner.activity;
        com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, activity, activity);
    }
}
