/*
 * Routes a home function tap. Type 23 opens SecretAlbumLoginActivity from the application context,
 * and every other type goes to RepairNavigator's preview.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class LoginOrPayCallback implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public final void onTypeSelected(int type) {
        if (type == 23) {
            Context context = RetouchApp.appContext;
            Context packageContext = RetouchApp.appContext;
            context.startActivity(new Intent(packageContext, SecretAlbumLoginActivity.class));
        } else {
            // appContext is cast to Activity here, so this path needs it to be one or the cast
            // throws ClassCastException.
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
