/*
 * Function-grid callback: type 23 opens the secret album login screen, and any other type opens
 * the preview activity for that type.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter.FunctionClickCallback;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class SecretAlbumCallback implements FunctionClickCallback {
    @Override
    public final void onTypeSelected(int typeId) {
        if (typeId == 23) {
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, typeId);
        }
    }
}
