/*
 * Keeps pending runtime-permission requests in four tables keyed by request code: success
 * callback, failure callback, requesting activity and permission list. PermissionRequestTask fills
 * the tables just before asking the system. The two resolve methods later check the grant state,
 * post the matching callback to the main looper and clear the entries. A code is resolved only
 * while its success callback is stored and the same Activity object asks.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.dialog.CommonDialog;

import java.util.Hashtable;

public final class PermissionRequestRegistry {
    /**
     * A stored success entry is what marks a code as pending for both resolve methods.
     */
    public static final Hashtable<Integer, Runnable> successCallbacks = new Hashtable<Integer, Runnable>();
    public static final Hashtable<Integer, Runnable> failureCallbacks = new Hashtable<Integer, Runnable>();
    public static final Hashtable<Integer, Activity> activities = new Hashtable<Integer, Activity>();
    public static final Hashtable<Integer, String[]> permissionLists = new Hashtable<Integer, String[]>();

    /**
     * Re-checks against the saved permission list rather than a result array, so it needs no
     * system permission callback. It resolves and clears the entry whether or not the permissions
     * were granted.
     */
    public static void checkPendingPermission(Activity activity, int requestCode) {
        if (successCallbacks.containsKey(requestCode) && activities.get(requestCode) == activity) {
            boolean hasPermission = SystemUtils.hasAllPermissions(activities.get(requestCode),
                    permissionLists.get(requestCode));
            if (hasPermission) {
                if (successCallbacks.containsKey(requestCode)) {
                    // Posting instead of calling directly runs the callback on the main thread
                    // after the current message.
                    new Handler(Looper.getMainLooper()).post(successCallbacks.get(requestCode));
                }
            } else if (failureCallbacks.containsKey(requestCode)) {
                new Handler(Looper.getMainLooper()).post(failureCallbacks.get(requestCode));
            }
            if (successCallbacks.containsKey(requestCode)) {
                successCallbacks.remove(requestCode);
            }
            if (failureCallbacks.containsKey(requestCode)) {
                failureCallbacks.remove(requestCode);
            }
            // All four entries are removed, so a later call with the same code is ignored until a
            // new request registers it.
            activities.remove(requestCode);
            permissionLists.remove(requestCode);
        }
    }

    /**
     * On grant this resolves like checkPendingPermission. On denial every entry stays in place and
     * a non-cancelable dialog offers the settings screen, opened with the same request code. The
     * failure callback is not posted on this path.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissionList) {
        if (successCallbacks.containsKey(requestCode) && activities.get(requestCode) == activity) {
            // Checks against the passed list, not the one saved at registration.
            boolean hasPermission = SystemUtils.hasAllPermissions(activity, permissionList);
            if (hasPermission) {
                if (successCallbacks.containsKey(requestCode)) {
                    new Handler(Looper.getMainLooper()).post(successCallbacks.get(requestCode));
                }
                if (successCallbacks.containsKey(requestCode)) {
                    successCallbacks.remove(requestCode);
                }
                if (failureCallbacks.containsKey(requestCode)) {
                    failureCallbacks.remove(requestCode);
                }
                activities.remove(requestCode);
                permissionLists.remove(requestCode);
            } else {
                CommonDialog dialog = new CommonDialog(
                        activity, "",
                        "权限已被拒绝，未开启权限将无法使用功能，是否前往系统设置开启权限",
                        "去开启", "不同意并退出", new SettingsRedirectCallback(activity, requestCode)
                );
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * When everything is already granted, the success callback is posted and nothing is
     * registered. Otherwise the request task runs on the UI thread, at once if the caller is
     * already on it.
     */
    public static void requestPermissions(
            int requestCode, Activity activity,
            Runnable successCallback, Runnable failureCallback, String[] permissionList
    ) {
        if (SystemUtils.hasAllPermissions(activity, permissionList)) {
            new Handler(Looper.getMainLooper()).post(successCallback);
        } else {
            activity.runOnUiThread(new PermissionRequestTask(
                    requestCode, activity, successCallback, failureCallback, permissionList
            ));
        }
    }
}
