/*
 * Answers a WarningDialog on the motion repair screen: confirm and cancel do nothing, and any
 * dismissal returns the screen to its select state.
 */
package app.repair.callback;

import app.dialogs.WarningDialog;

import com.obvetro.retouch.activity.repair.RepairMotionActivity;

/**
 * 文件描述：动作修复的提示的回调
 */
public class MotionRepairCallback implements WarningDialog.Callback {
    public final RepairMotionActivity activity;

    public MotionRepairCallback(RepairMotionActivity activity) {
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
