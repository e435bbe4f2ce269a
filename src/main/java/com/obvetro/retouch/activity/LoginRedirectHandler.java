/*
 * Handles a click on a home function item: index 23 starts the secret album login screen from the
 * application context. Any other index opens that function's preview, casting the application
 * context to an Activity.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

public final class LoginRedirectHandler implements HomeFunctionAdapter.FunctionClickCallback  {

    @Override
    public final void onTypeSelected(int index) {
        if (index == 23) {
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, index);
        }

    }
}
