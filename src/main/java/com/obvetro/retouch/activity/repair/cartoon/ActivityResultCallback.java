/*
 * Routes a function type picked in the home function list. Type 23 starts the secret album login
 * screen from the application context. Any other type goes to the repair navigator's preview
 * opener, with that same context cast to Activity.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class ActivityResultCallback implements HomeFunctionAdapter.FunctionClickCallback {

    @Override
    public final void onTypeSelected(int functionType) {
        // Type 23 opens the secret album login
        if (functionType == 23) {
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, functionType);
        }
    }
}
