/*
 * Sends a chosen home-screen function either to the encrypted album login screen or to the preview
 * screen for that repair type.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class LoginRedirectHandler implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public void onTypeSelected(int repairType) {
        // 23: encrypted album, needs login first
        if (repairType == 23) {
            RetouchApp.appContext.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            // RetouchApp.appContext must be an Activity at this point, or the cast throws
            // ClassCastException.
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, repairType);
        }
    }
}
