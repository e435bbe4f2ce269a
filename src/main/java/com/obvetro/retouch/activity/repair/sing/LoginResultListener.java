/*
 * Routes a tapped home-function entry to a screen. Type 23 starts the secret album login activity
 * from the application context. Any other type is handed to RepairNavigator's preview screen, with
 * the application context cast to an Activity.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;

import app.user.RepairNavigator;

public final class LoginResultListener implements HomeFunctionAdapter.FunctionClickCallback {
	@Override
	public final void onTypeSelected(int type) {
		int type2 = type;
		if (type2 == 23) {
			Context context = RetouchApp.appContext;
			Intent intent = new Intent(context,SecretAlbumLoginActivity.class);
			context.startActivity(intent);
		}else {
			Activity activity = (Activity) RetouchApp.appContext;
			RepairNavigator.openPreviewActivity(activity,type);
		}
	}
}
