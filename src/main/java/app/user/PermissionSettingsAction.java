/*
 * Runs when the user confirms the permission dialog. It either opens the app's settings screen or
 * asks the system for the single permission, using request code 0x1001 in both cases.
 */
package app.user;

import android.app.Activity;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import androidx.core.app.ActivityCompat;

/**
 * 权限请求处理实现（打开设置或直接请求权限）
 */
public final class PermissionSettingsAction implements ConfirmCallback {
    public final Activity activity;
    public final String permission;
    public final int requestCode;
    /**
     * PermissionUtils sets this only when the prompt was shown before and the system no longer
     * offers a rationale; only then does onConfirm go to settings.
     */
    public final boolean showRationale;

    public PermissionSettingsAction(Activity activity, String finalPermission, boolean b) {
        this.permission = finalPermission;
        this.showRationale = b;
        this.activity = activity;
        this.requestCode = 0x1001;
    }

    @Override
    public final void onConfirm() {
        String finalPermission = permission;
        GuideLog.logDebug("openSetting-finalPermission =" + finalPermission);
        boolean b = showRationale;
        GuideLog.logDebug("openSetting-b =" + b);
        int mRequestCode = requestCode;
        Activity activity = this.activity;
        // b 为 true 时打开应用设置页，否则直接请求权限
        if (b) {
            DeviceUtils.openAppSettings(activity, mRequestCode, activity.getPackageName());
        } else {
            // The outcome arrives in the activity's onRequestPermissionsResult with request code
            // 0x1001 (4097).
            ActivityCompat.requestPermissions(activity, new String[]{finalPermission}, mRequestCode);
        }
    }

    @Override
    public final void onCancel() {}
}
