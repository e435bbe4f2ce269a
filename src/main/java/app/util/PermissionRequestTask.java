/*
 * Runnable that registers a pending request with PermissionRequestRegistry and asks the system for
 * the permissions, or first shows an explanation dialog. It builds the explanation from messages
 * paired by index with permissions still missing. Empty text means the request goes out at once;
 * otherwise the dialog's buttons decide. Registration always comes before
 * ActivityCompat.requestPermissions, so the result handler finds the entries.
 */
package app.util;

import app.cache.AppConstants;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.dialog.WarningDialog2;
import com.obvetro.retouch.R;
import androidx.core.app.ActivityCompat;

public final class PermissionRequestTask implements Runnable {
    public final int requestCode;
    public final Activity activity;
    public final String[] permissions;
    public final Runnable successCallback;
    public final Runnable failureCallback;
    /**
     * Paired by index with permissions; the loop reads only up to the shorter length.
     */
    public final String[] messages = null;

    public PermissionRequestTask(final int requestCode, Activity activity, Runnable successCallback, Runnable failureCallback, final String[] permissions) {
        this.permissions = permissions;
        this.activity = activity;
        this.successCallback = successCallback;
        this.requestCode = requestCode;
        this.failureCallback = failureCallback;
    }

    @Override
    public void run() {
        // Collect the explanations of permissions that are not granted yet
        String deas = "";
        if (messages != null && permissions != null) {
            // Each message is added once, and only for a permission not yet granted, joined by
            // "<br>". For example, messages A, A and B for three missing permissions give
            // "A<br>B".
            for (int i = 0; i < Math.min(permissions.length, messages.length); i++) {
                String message = messages[i];
                if (!TextUtils.isEmpty(message) && !deas.contains(message)) {
                    boolean hasPermission = SystemUtils.hasAllPermissions(activity, new String[]{permissions[i]});
                    if (!hasPermission) {
                        deas += (deas == "" ? "" : "<br>") + message;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(deas)) {
            // The four tables are written together under LOCK_A before the system request goes
            // out.
            synchronized (AppConstants.LOCK_A) {
                // With a null success callback the code is never marked pending, so the registry
                // ignores its result.
                if (successCallback != null) {
                    PermissionRequestRegistry.successCallbacks.put(requestCode, successCallback);
                }
                if (failureCallback != null) {
                    PermissionRequestRegistry.failureCallbacks.put(requestCode, failureCallback);
                }
                PermissionRequestRegistry.activities.put(requestCode, activity);
                PermissionRequestRegistry.permissionLists.put(requestCode, permissions);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            WarningDialog2 dialog = new WarningDialog2(activity, "", deas, activity.getString(R.string.warning_open), false, activity.getString(R.string.warning_cancel));
            dialog.show();
            dialog.setCloseVisible(false);
            // Confirm posts the failure callback without requesting, cancel does nothing, and
            // close registers and requests exactly as the branch above.
            dialog.listener = new WarningDialog2.Callback2() {
                @Override
                public void onConfirm() {
                    if (failureCallback != null) {
                        new Handler(Looper.getMainLooper()).post(failureCallback);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                    synchronized (AppConstants.LOCK_A) {
                        if (successCallback != null) {
                            PermissionRequestRegistry.successCallbacks.put(requestCode, successCallback);
                        }
                        if (failureCallback != null) {
                            PermissionRequestRegistry.failureCallbacks.put(requestCode, failureCallback);
                        }
                        PermissionRequestRegistry.activities.put(requestCode, activity);
                        PermissionRequestRegistry.permissionLists.put(requestCode, permissions);
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                }
            };
        }
    }
}
