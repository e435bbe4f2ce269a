/*
 * Holds a reference to the restore-history activity and implements
 * CouponDialog.CouponDialogListener without adding members of its own.
 */
package com.obvetro.retouch.activity.repair.restore;

public final class RepairRestoreHistoryCallback implements CouponDialog.CouponDialogListener {
    public final RepairRestoreHistoryActivity activity;

    public RepairRestoreHistoryCallback(RepairRestoreHistoryActivity repairRestoreHistoryActivity) {
        this.activity = repairRestoreHistoryActivity;
    }
}
