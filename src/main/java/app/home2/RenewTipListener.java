/*
 * HomeFragment version of RenewDialogListener. Cancelling stores NOT_TIPS as true when tipsChecked
 * is set. Closing starts the phone login flow with 101, passing getSafeActivity() twice.
 * Confirming does nothing.
 */
package app.home2;

import com.obvetro.retouch.activity.MainActivity;

import app.dialog.WarningDialog2;
import app.util.AppPreferences;

public final class RenewTipListener implements WarningDialog2.Callback2 {
    public final HomeFragment owner;

    public RenewTipListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        if (owner.tipsChecked) {
            AppPreferences.getInstance().putBoolean("NOT_TIPS", true);
        }
    }

    @Override
    public final void onClose() {
        MainActivity activity = owner.getSafeActivity();
        com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, owner.getSafeActivity(), activity);
    }
}
