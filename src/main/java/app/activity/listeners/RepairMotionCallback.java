/*
 * Warning-dialog callback for the repair-motion screen. Confirm and cancel do nothing, and
 * dismissing the dialog returns the activity to its select state.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.RepairMotionActivity;

import app.dialogs.WarningDialog;

public class RepairMotionCallback implements WarningDialog.Callback {
    public final RepairMotionActivity activity;

    public RepairMotionCallback(RepairMotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {
        activity.showSelectState();
    }
}
