/*
 * Routes a home-function selection: type id 23 opens SecretAlbumLoginActivity from the application
 * context, and any other id opens the preview screen through RepairNavigator.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter.FunctionClickCallback;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class SecretAlbumLoginGateH implements FunctionClickCallback {
    @Override
    public final void onTypeSelected(int typeId) {
        if (typeId == 23) {
            RetouchApp.appContext.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            // The cast requires RetouchApp.appContext to be an Activity at call time, or it throws
            // ClassCastException.
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, typeId);
        }

    }
}
