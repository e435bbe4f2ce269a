/*
 * Click callback for home function entries. One type opens the secret album login screen and every
 * other type goes to RepairNavigator's preview screen, both launched through the application's
 * static context.
 */
package history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;

import app.user.RepairNavigator;

public final class LoginEntryClickListener implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public final void onTypeSelected(final int type) {
        // Type 23 is the only value routed to SecretAlbumLoginActivity; every other type is passed
        // through unchanged to the preview navigator.
        if (type == 23) {
            RetouchApp.instance.getClass();
            Context appContext = RetouchApp.appContext;
            RetouchApp.instance.getClass();
            Context appContext1 = RetouchApp.appContext;
            Intent intent = new Intent(appContext1, SecretAlbumLoginActivity.class);
            appContext.startActivity(intent);
        } else {
            RetouchApp.instance.getClass();
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
