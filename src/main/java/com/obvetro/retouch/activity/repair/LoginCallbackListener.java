/*
 * Routes a tapped function type: type 23 opens SecretAlbumLoginActivity, and every other type goes
 * to RepairNavigator.openPreviewActivity.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

/**
 * Holds no state, so each dialog that needs one can create a fresh instance.
 */
public final class LoginCallbackListener implements HomeFunctionAdapter.FunctionClickCallback {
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
