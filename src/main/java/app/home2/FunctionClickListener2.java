/*
 * Handles a tap on one home function card. It records a click for the card's type id and may stop
 * to ask for the notification permission. Otherwise it stores the type id in a shared static field
 * and opens either a single-video picker or a preview screen for that type. It reaches the hosting
 * activity through the adapter's fragment, so that fragment must be attached when a card is
 * tapped.
 */
package app.home2;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.data.RetouchDao;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

public final class FunctionClickListener2 implements View.OnClickListener {
    public final HomeFragment2.BottomAdapter adapter;
    public final NewHomeFunction.Bean bean;

    public FunctionClickListener2(HomeFragment2.BottomAdapter adapter, NewHomeFunction.Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        int typeId;

        typeId = bean.getTypeId();
        // The click is counted before the permission check, so a tap that only triggers the
        // permission request is still counted.
        RetouchDao.getInstance().incrementClickCount(typeId);
        // 权限检查 - 根据 Android 版本选择
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !PermissionUtils.isPromptShown(Manifest.permission.POST_NOTIFICATIONS)) {
            // Android 13+：检查通知权限
            if (!PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                PermissionUtils.requestPermission(adapter.homeFragment.activity,
                        Manifest.permission.POST_NOTIFICATIONS, "");
                // Returning here means no screen opens on this tap; the user has to tap the card
                // again after answering the permission request.
                return;
            }
        }
        // 设置类型并跳转
        HomeFragment.currentTypeId = bean.getTypeId();
        typeId = bean.getTypeId();
        // Type 11 picks one video without camera and with the folder list. The result returns to
        // the activity, not to this fragment.
        if (11 == typeId) {
            Intent video = new Intent(adapter.homeFragment.activity, VideoPickActivity.class);
            video.putExtra("IsNeedCamera", false);
            video.putExtra("MaxNumber", 1);
            video.putExtra("isNeedFolderList", true);
            adapter.homeFragment.activity.startActivityForResult(video, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
        } else {
            typeId = bean.getTypeId();
            RepairNavigator.openPreviewActivity(adapter.homeFragment.activity, typeId);
        }

    }
}
