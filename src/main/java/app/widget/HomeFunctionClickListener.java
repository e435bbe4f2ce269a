/*
 * Handles a tap on a home function: it stores the function type in the static
 * HomeFragment.pendingBannerIndex, then opens a single-video picker for type 11 or the preview
 * screen for any other type. On Android 13 and above, while PermissionUtils.isPromptShown reports
 * false for the notification permission, a tap without that permission only requests it and does
 * not navigate. Once the prompt has been shown, or on older versions, navigation goes ahead
 * whether or not notifications are granted.
 */
package app.widget;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.obvetro.retouch.model.HomeFunctionBean;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

import app.home2.HomeFragment;

import app.user.RepairNavigator;
import app.user.PermissionUtils;

/**
 * 首页功能入口点击事件
 */
public final class HomeFunctionClickListener implements android.view.View.OnClickListener{
    private final HomeFunctionAdapter adapter;
    private final HomeFunctionBean homeFunction;

    public HomeFunctionClickListener(HomeFunctionAdapter adapter, HomeFunctionBean homeFunction){
        this.adapter = adapter;
        this.homeFunction = homeFunction;
    }
    @Override
    public final void onClick(View v) {
        HomeFunctionAdapter.HomeFunctionHandler handler = adapter.handler;
        int type = homeFunction.getType();
        // The cast throws ClassCastException if the adapter's handler is not a HomeFragment.
        HomeFragment homeFragment = (HomeFragment) handler;
        // Android 13 及以上且通知权限未处理时，先检查通知权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU&&!PermissionUtils.isPromptShown(Manifest.permission.POST_NOTIFICATIONS)) {
            // 判断当前是否有权限
            if(PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                // A static field, so the type stays recorded across fragment instances until the
                // next tap overwrites it.
                HomeFragment.pendingBannerIndex = type;
                // Type 11 picks one video, with no camera and with a folder list; the result
                // returns to the activity under REQUEST_CODE_PICK_VIDEO.
                if (type==11) {
                    // 选择视频
                    Intent intent = new Intent(homeFragment.getSafeActivity(), VideoPickActivity.class);
                    intent.putExtra("IsNeedCamera", false);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("isNeedFolderList", true);
                    homeFragment.getSafeActivity().startActivityForResult(intent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
                } else {
                    RepairNavigator.openPreviewActivity(homeFragment.getSafeActivity(), type);
                }
            } else {
                // 申请权限
                PermissionUtils.requestPermission(homeFragment.getSafeActivity(),Manifest.permission.POST_NOTIFICATIONS,"");
            }

        } else {
            // Same dispatch as the granted branch above, without any notification permission
            // check.
            HomeFragment.pendingBannerIndex = type;
            if (type==11) {
                // 选择视频
                Intent intent = new Intent(homeFragment.getSafeActivity(), VideoPickActivity.class);
                intent.putExtra("IsNeedCamera", false);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                homeFragment.getSafeActivity().startActivityForResult(intent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
            } else {
                RepairNavigator.openPreviewActivity(homeFragment.getSafeActivity(), type);
            }
        }
    }

}
