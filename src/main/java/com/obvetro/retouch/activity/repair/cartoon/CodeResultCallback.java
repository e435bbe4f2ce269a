package com.obvetro.retouch.activity.repair.cartoon;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

/**
 * 功能列表 item 的点击回调
 */
public final class CodeResultCallback implements HomeFunctionAdapter.FunctionClickCallback {
    /**
     * Type 23 opens the secret album login; every other type opens its preview. The cast below
     * requires RetouchApp.appContext to hold an Activity whenever a non-23 item is tapped.
     */
    @Override
    public void onTypeSelected(int type) {
        if (type == 23){
            RetouchApp.appContext.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
        }else {
            RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
        }
    }
}
