/*
 * Routes a home-function click by its type code. Type 23 starts SecretAlbumLoginActivity from the
 * application context, and every other type goes unchanged to RepairNavigator.openPreviewActivity.
 */
package app.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

public final class AlbumLoginCallback implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public final void onTypeSelected(int type) {
        if (type == 23) {
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
