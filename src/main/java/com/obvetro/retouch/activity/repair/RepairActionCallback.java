/*
 * Routes a home function selection to a screen. Type 23 starts SecretAlbumLoginActivity from the
 * application context, and every other type goes to RepairNavigator.openPreviewActivity.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;
import com.obvetro.retouch.client.RetouchApp;

public final class RepairActionCallback implements HomeFunctionAdapter.FunctionClickCallback {

    @Override
    public final void onTypeSelected(int type) {
        if (type == 23) {
            // Open Secret Album login screen
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
            return;
        }
        // The cast requires RetouchApp.appContext to hold an Activity at this moment; any other
        // Context throws ClassCastException.
        Activity activity = (Activity) RetouchApp.appContext;
        RepairNavigator.openPreviewActivity(activity, type);
    }
}
