/*
 * Click handler for the function items in the screen's progress dialog. Type 23 opens
 * SecretAlbumLoginActivity from the application context. Every other type goes to
 * RepairNavigator.openPreviewActivity with RetouchApp.appContext cast to Activity.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class LoginResultHandler implements HomeFunctionAdapter.FunctionClickCallback {
    public LoginResultHandler() {
    }

    @Override
    public void onTypeSelected(final int type) {
        if (type == 23) {
            RetouchApp.appContext.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
