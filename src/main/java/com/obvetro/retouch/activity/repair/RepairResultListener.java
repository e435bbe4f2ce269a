/*
 * Routes a function chosen in the home function list. Type 23 opens SecretAlbumLoginActivity, and
 * every other type goes to RepairNavigator.openPreviewActivity.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

public final class RepairResultListener implements HomeFunctionAdapter.FunctionClickCallback {

    @Override
    public final void onTypeSelected(int type) {
        if (type == 23) {
            Intent intent2 = new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class);
            RetouchApp.appContext.startActivity(intent2);
        } else {
            // RetouchApp.appContext is cast to Activity on this path, so it must hold an Activity
            // whenever a type other than 23 is chosen.
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
