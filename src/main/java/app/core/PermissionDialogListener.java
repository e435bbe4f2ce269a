/*
 * Reacts to the buttons of the permission warning dialog built by PermissionCheckTask. Confirm
 * registers the task's callbacks under its request code and asks the system for the permissions,
 * mirroring the direct path in PermissionCheckTask.run; cancel posts the deny callback to the main
 * thread without registering anything, and dismiss does nothing.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import app.dialogs.WarningDialog;

public class PermissionDialogListener implements WarningDialog.Callback {

    public final PermissionCheckTask task;

    public PermissionDialogListener(PermissionCheckTask checkTask) {
        task = checkTask;
    }

    @Override
    public void onCancel() {
        if (task.onDeniedTask != null) {
            new Handler(Looper.getMainLooper()).post(task.onDeniedTask);
        }
    }

    @Override
    public void onConfirm() {
        synchronized (PermissionLock.lock) {
            if (task.onGranted != null) {
                PermissionManager.grantCallbacks.put(task.requestCode, task.onGranted);
            }
            if (task.onDeniedTask != null) {
                PermissionManager.denyCallbacks.put(task.requestCode, task.onDeniedTask);
            }
            PermissionManager.activityByCode.put(task.requestCode, task.activity);
            PermissionManager.permissionsByCode.put(task.requestCode, task.permissions);

            ActivityCompat.requestPermissions(task.activity, task.permissions, task.requestCode);
        }
    }

    @Override
    public void onDismiss() {

    }
}
