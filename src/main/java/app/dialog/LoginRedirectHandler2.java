/*
 * Routes a selected function type: type 23 opens SecretAlbumLoginActivity, and any other type
 * opens a preview through RepairNavigator, both started from RetouchApp.appContext.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class LoginRedirectHandler2 implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public final void onTypeSelected(int typeId) {
        if (typeId != 23) {
            // The cast requires RetouchApp.appContext to hold an Activity here; otherwise it
            // throws ClassCastException.
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, typeId);
            return;
        }
        Context context = RetouchApp.appContext;
        context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
    }
}
