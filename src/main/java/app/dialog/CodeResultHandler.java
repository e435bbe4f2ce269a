/*
 * Routes a selected home function key. Key 23 starts SecretAlbumLoginActivity from the application
 * context. Every other key goes to RepairNavigator.openPreviewActivity with RetouchApp.appContext
 * cast to an Activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class CodeResultHandler implements HomeFunctionAdapter.FunctionClickCallback {

	@Override
	public final void onTypeSelected(int funcKey) {
		Activity activity;
		// Key 23 opens the secret album login screen
		if (funcKey == 23) {
			Context context = RetouchApp.appContext;
			Context context2 = RetouchApp.appContext;
			context.startActivity(new Intent(context2, SecretAlbumLoginActivity.class));
			return;
		}
		activity = (Activity) RetouchApp.appContext;
		RepairNavigator.openPreviewActivity(activity, funcKey);
	}
}
