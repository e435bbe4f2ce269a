/*
 * Runnable posted on the UI thread by PermissionManager.request that either requests permissions
 * directly or first shows a WarningDialog naming the ones still missing. Before requesting, it
 * registers its callbacks, activity and permissions under the request code in PermissionManager's
 * maps while holding PermissionLock.lock, so that onPermissionResult can find them when the result
 * arrives.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import app.dialogs.WarningDialog;
import com.obvetro.retouch.R;

public final class PermissionCheckTask implements Runnable {

    public final String[] permissions, permissionLabels;
    public final int requestCode;
    public final Activity activity;
    public final Runnable onGranted, onDeniedTask;

    public PermissionCheckTask(String[] permissionLabels, String[] permissions, Activity requestActivity, Runnable granted, int requestCode, Runnable denied) {
        this.permissionLabels = permissionLabels;
        this.permissions = permissions;
        this.activity = requestActivity;
        this.onGranted = granted;
        this.requestCode = requestCode;
        this.onDeniedTask = denied;
    }

    @Override
    public void run() {
        // Collects the labels of permissions not yet held, pairing labels with permissions by
        // index up to the shorter array; empty labels and labels already contained in the text are
        // skipped, so two permissions sharing one label show it once.
        String labels = "";
        if (permissionLabels != null && permissions != null) {
            for (int i = 0; i < Math.min(permissions.length, permissionLabels.length); i++) {
                String pName = permissionLabels[i];
                if (TextUtils.isEmpty(pName)) {
                    continue;
                }
                if (labels.contains(pName)) {
                    continue;
                }
                if (!ImageUtils.hasPermissions(activity, new String[]{permissions[i]})) {
                    labels += ((labels == null || labels.isEmpty()) ? "" : "") + pName;
                }
            }
        }
        // With no missing labels the system prompt is shown straight away; otherwise the request
        // waits until the user confirms the dialog through PermissionDialogListener.
        if (TextUtils.isEmpty(labels)) {
            synchronized (PermissionLock.lock) {
                if (onGranted != null) {
                    PermissionManager.grantCallbacks.put(requestCode, onGranted);
                }
                if (onDeniedTask != null) {
                    PermissionManager.denyCallbacks.put(requestCode, onDeniedTask);
                }
                PermissionManager.activityByCode.put(requestCode, activity);
                PermissionManager.permissionsByCode.put(requestCode, permissions);

                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            WarningDialog dialog =
                    new WarningDialog(activity, "", labels, activity.getString(R.string.warning_open), activity.getString(R.string.warning_cancel));
            dialog.setMessageCentered(permissionLabels.length == 1);
            dialog.show();
            dialog.setDialogOptions(false, false, false);

            dialog.callback = new PermissionDialogListener(this);
        }
    }
}
