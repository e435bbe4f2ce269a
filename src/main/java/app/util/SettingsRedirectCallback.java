/*
 * Dialog callback shown after a permission denial: confirming opens the system app-details screen
 * for this package, and cancelling finishes the activity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.ai.state.ConfirmCallback;
import com.obvetro.retouch.client.RetouchApp;
import com.wang.avi.R;

public final class SettingsRedirectCallback implements ConfirmCallback {
    public final Activity activity;
    public final int requestCode;

    public SettingsRedirectCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onConfirm() {
        Activity activity = this.activity;
        String packageName = RetouchApp.instance.getPackageName();
        RetouchApp.instance.getString(R.string.app_name);
        int i = this.requestCode;
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            // Reusing the request code lets the activity match the return from settings to the
            // pending request. Any failure to start is printed, and the action then does nothing
            // more.
            activity.startActivityForResult(intent, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancel() {
        // Closes only the activity that showed the dialog; the registry entries for this code
        // stay.
        this.activity.finish();
    }
}
