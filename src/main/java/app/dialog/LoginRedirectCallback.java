/*
 * Routes a selected function type. Type 23 opens SecretAlbumLoginActivity from the application
 * context. Any other type, for example 5, is passed with the application context, cast to
 * Activity, to RepairNavigator.openPreviewActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

public final class LoginRedirectCallback implements HomeFunctionAdapter.FunctionClickCallback
{
    @Override
    public final void onTypeSelected(int type)
    {
        if (type == 23)
        {
            Context ctx = RetouchApp.appContext;
            Intent target = new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class);
            ctx.startActivity(target);
        }
        else
        {
            Activity activity = (Activity) RetouchApp.appContext;
            RepairNavigator.openPreviewActivity(activity, type);
        }
    }
}
