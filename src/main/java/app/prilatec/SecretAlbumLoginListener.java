package app.prilatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class SecretAlbumLoginListener implements HomeFunctionAdapter.FunctionClickCallback {
    @Override
    public void onTypeSelected(int functionType) {
        // Type 23 opens the secret album login and every other type opens a preview.
        // RetouchApp.appContext must be non-null, and an Activity for the preview.
        if (functionType == 23) {
            Context context = RetouchApp.appContext;
            context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        } else RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, functionType);
    }
}
