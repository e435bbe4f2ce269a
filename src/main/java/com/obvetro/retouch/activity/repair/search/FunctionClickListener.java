/*
 * Handles a click on one function card. On Android 13 and later, when notification permission is
 * missing, the first click only requests it and later clicks open the function. Type id 11 opens
 * the video picker for a single video, whose result SearchActivity.onActivityResult turns into a
 * VideoFrameActivity launch; any other id opens through RepairNavigator.openPreviewActivity.
 */
package com.obvetro.retouch.activity.repair.search;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

import app.home2.HomeFragment;

import app.user.RepairNavigator;
import app.user.PermissionUtils;

public   final class FunctionClickListener implements View.OnClickListener {
   public final FunctionAdapter adapter;
   public final NewHomeFunction.Bean function;
    @Override
    public void onClick(View v) {
        // The adapter's listener must be a SearchActivity or this cast throws ClassCastException;
        // SearchActivity passes itself.
        ComponentActivity activity = (SearchActivity) adapter.clickListener;
        // API level 33 is Android 13, where POST_NOTIFICATIONS became a runtime permission; below
        // it the permission check is skipped.
        int sdkInt = Build.VERSION.SDK_INT;
        NewHomeFunction.Bean function = this.function;
        // 通知权限未授予时先申请一次，已申请过则直接进入功能
        if (sdkInt >= 33 && !PermissionUtils.hasPermission("android.permission.POST_NOTIFICATIONS")) {
            if (!PermissionUtils.isPromptShown("android.permission.POST_NOTIFICATIONS")) {
                PermissionUtils.requestPermission(activity, "android.permission.POST_NOTIFICATIONS", "");
            } else if (function.getTypeId() == 11) {
                // The picker is asked for one video from the gallery with its folder list, without
                // a camera option.
                Intent intent = new Intent(activity, VideoPickActivity.class);
                intent.putExtra("IsNeedCamera", false);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                // This request code is the one SearchActivity.onActivityResult checks for.
                activity.startActivityForResult(intent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
            } else {
                RepairNavigator.openPreviewActivity(activity, function.getTypeId());
            }
        } else {
            // Only this branch records the type id in HomeFragment.currentTypeId; the permission
            // branch above leaves it unchanged.
            HomeFragment.currentTypeId = function.getTypeId();
            if (function.getTypeId() == 11) {
                Intent intent = new Intent(activity, VideoPickActivity.class);
                intent.putExtra("IsNeedCamera", false);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                activity.startActivityForResult(intent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
            } else {
                RepairNavigator.openPreviewActivity(activity, function.getTypeId());
            }
        }
    }
    public FunctionClickListener (FunctionAdapter adapter, NewHomeFunction.Bean function) {
        super();
        this.adapter = adapter;
        this.function = function;
    }
}
