/*
 * Routes a home function selection: type 23 starts the private album login activity from the
 * application context, and every other type is passed unchanged to RepairNavigator to open its
 * preview screen.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

public final class FunctionClickHandler implements HomeFunctionAdapter.FunctionClickCallback {
    public FunctionClickHandler() {
    }

    @Override
    public final void onTypeSelected(int type) {
        // 私密相册
        if (type == 23) {
            Context context=RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
