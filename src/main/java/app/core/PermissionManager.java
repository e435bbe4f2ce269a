/*
 * Coordinates runtime permission requests keyed by request code. request runs onGranted at once
 * when all permissions are held, else hands off to PermissionCheckTask, which fills the four
 * static maps; the host activity must then forward system results to onPermissionResult and
 * results from the app settings screen to onSettingsResult. Both look entries up by code and act
 * only for the activity that made the request.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.util.Hashtable;
import java.util.Map;

public class PermissionManager {

    /**
     * Hashtable synchronizes single map operations; the entries for one code are written together
     * under PermissionLock.lock and removed once a result is handled.
     */
    public static Map<Integer, Runnable> grantCallbacks = new Hashtable<>();
    public static Map<Integer, Runnable> denyCallbacks = new Hashtable<>();
    public static Map<Integer, Activity> activityByCode = new Hashtable<>();
    public static Map<Integer, String[]> permissionsByCode = new Hashtable<>();

    public static void request(Activity activity, int requestCode, String[] permissionLabels,
                               Runnable onGranted, Runnable onDeniedTask, String[] permissions) {

        if (ImageUtils.hasPermissions(activity, permissions)) {
            if (onGranted != null) {
                new Handler(Looper.getMainLooper()).post(onGranted);
            }
            return;
        }

        activity.runOnUiThread(new PermissionCheckTask(permissionLabels, permissions, activity, onGranted, requestCode, onDeniedTask));
    }

    public static void onSettingsResult(Activity activity, int requestCode, String[] permissions) {

        // Ignores codes with no pending request, and results delivered to a different activity
        // instance.
        if (!activityByCode.containsKey(requestCode) || activityByCode.get(requestCode) != activity) {
            return;
        }

        // Checks the permissions passed in by the caller; while they are still missing the request
        // stays registered and the app's details settings screen is opened with the same request
        // code, so its result can come back here again.
        if (ImageUtils.hasPermissions(activity, permissions)) {
            if (grantCallbacks.containsKey(requestCode)) {
                new Handler(Looper.getMainLooper()).post(grantCallbacks.get(requestCode));
            }

            if (grantCallbacks.containsKey(requestCode)) {
                grantCallbacks.remove(requestCode);
            }
            if (denyCallbacks.containsKey(requestCode)) {
                denyCallbacks.remove(requestCode);
            }
            activityByCode.remove(requestCode);
            permissionsByCode.remove(requestCode);
        } else {
            String packageName = RetouchApp.instance.getPackageName();
            RetouchApp.instance.getString(R.string.app_name);
            try {
                Intent intent = new Intent();
                int apiLevel = Build.VERSION.SDK_INT;
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onPermissionResult(Activity activity, int requestCode) {
        if (!activityByCode.containsKey(requestCode) || activityByCode.get(requestCode) != activity) {
            return;
        }

        // Uses the permissions stored at request time rather than the system's result arrays, then
        // clears the entry in both branches so each request fires at most one callback.
        if (ImageUtils.hasPermissions(activityByCode.get(requestCode), permissionsByCode.get(requestCode))) {
            if (grantCallbacks.containsKey(requestCode)) {
                new Handler(Looper.getMainLooper()).post(grantCallbacks.get(requestCode));
            }
        } else {
            if (denyCallbacks.containsKey(requestCode)) {
                new Handler(Looper.getMainLooper()).post(denyCallbacks.get(requestCode));
            }
        }

        if (grantCallbacks.containsKey(requestCode)) {
            grantCallbacks.remove(requestCode);
        }
        if (denyCallbacks.containsKey(requestCode)) {
            denyCallbacks.remove(requestCode);
        }
        activityByCode.remove(requestCode);
        permissionsByCode.remove(requestCode);
    }
}
