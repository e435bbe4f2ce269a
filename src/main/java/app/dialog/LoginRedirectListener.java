/*
 * Type 23 opens SecretAlbumLoginActivity from the application context. Any other type opens a
 * preview screen through RepairNavigator.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class LoginRedirectListener implements HomeFunctionAdapter.FunctionClickCallback {

    @Override
    public final void onTypeSelected(int type) {
        if (type == 23) {
            Context appContext = RetouchApp.appContext;
            Context appContext2 = RetouchApp.appContext;
            appContext.startActivity(new Intent(appContext2, SecretAlbumLoginActivity.class));
        } else {
            Context appContext3 = RetouchApp.appContext;
            // RetouchApp.appContext must be an Activity here, or the cast throws.
            RepairNavigator.openPreviewActivity((Activity) appContext3, type);
        }
    }
}
