/*
 * Handles the agreement dialog of HomeActivity: confirming stores acceptance in preferences and
 * then asks for permissions, while cancelling closes the activity.
 */
package app.activity.listeners;

import app.core.AppPrefs;
import android.content.SharedPreferences;

import com.obvetro.retouch.activity.HomeActivity;

import app.dialogs.WarningDialog;

public class AgreementDialogCallback implements WarningDialog.Callback {

    public final HomeActivity activity;

    public AgreementDialogCallback(HomeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
        editor.putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        // commit() writes synchronously, so the accepted flag is stored before the permission
        // request starts.
        editor.commit();
        HomeActivity.requestPermissionsFor(this.activity);
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
