/*
 * Checks and requests runtime permissions, remapping storage permissions by API level. From
 * Android 13 (TIRAMISU) WRITE_EXTERNAL_STORAGE is treated as READ_MEDIA_IMAGES, and below it
 * READ_MEDIA_VIDEO is treated as WRITE_EXTERNAL_STORAGE. requestPermission picks a reason text and
 * returns if the mapped permission is already granted. Otherwise it shows PermissionApplyDialog,
 * whose confirm action either requests the permission or opens settings, depending on a stored
 * "shown before" flag.
 */
package app.user;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import app.dialog.PermissionApplyDialog;
import app.util.SharedPrefsHelper;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class PermissionUtils {
    /**
     * permission must be non-null. On API 33, asking for WRITE_EXTERNAL_STORAGE checks
     * READ_MEDIA_IMAGES; on API 30, asking for READ_MEDIA_VIDEO checks WRITE_EXTERNAL_STORAGE. The
     * check runs against the application context.
     */
    public static boolean hasPermission(String permission) {
        boolean useFullImagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && useFullImagePermissions) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (permission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_VIDEO) && !useFullImagePermissions) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(RetouchApp.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPromptShown(String showKey) {
        // The preference key is "sp_" plus the name; a key never written reads as false.
        showKey = "sp_" + showKey;
        return (Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, showKey);
    }

    public static void requestPermission(Activity activity, String permission, String reason) {
        if (permission.equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
            reason = activity.getString(R.string.permission_hint_POST_NOTIFICATIONS);
        }
        // These overrides replace the caller's reason; for any other permission the passed reason
        // is kept.
        if (
                permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_VIDEO)
        ) {
            reason = activity.getString(R.string.permission_hint_WRITE_EXTERNAL_STORAGE);
        }
        if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
            reason = activity.getString(R.string.permission_hint_CAMERA);
        }
        boolean useFullImagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        String finalPermission = permission;
        if (finalPermission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && useFullImagePermissions) {
            finalPermission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (finalPermission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_VIDEO) && !useFullImagePermissions) {
            finalPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // The already-mapped name is passed in, and hasPermission's remapping leaves it unchanged,
        // because on a given API level a mapped name never matches the other branch.
        if (hasPermission(finalPermission)) {
            return;
        }
        boolean b = false;
        boolean isRecentlyPrompted = isPromptShown(finalPermission);
        // Settings are chosen only when the flag was already set and the system shows no
        // rationale. For POST_NOTIFICATIONS the flag is read before it is written below, so the
        // first request asks directly and later ones may go to settings.
        if (isRecentlyPrompted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, finalPermission)) {
            b = true;
        }
        if (permission.equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
            // Written before the dialog is shown, whatever the user then chooses; this method sets
            // the flag only for POST_NOTIFICATIONS.
            String key = "sp_" + permission;
            SharedPrefsHelper.putValue(Boolean.TRUE, key);
        }
        new PermissionApplyDialog(activity, reason, new PermissionSettingsAction(activity, finalPermission, b)).show();
    }
}
