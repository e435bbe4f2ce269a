/*
 * Self-rescheduling 100 ms tick on the scan activity's handler that increments tickCount and, when
 * it reaches 90, resets it and sets timedOut. It stops posting once timedOut is true, whoever set
 * it.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;

public final class ScanTimeoutTicker implements Runnable {
    public final RepairRestoreScanActivity scanActivity;

    public ScanTimeoutTicker(RepairRestoreScanActivity repairRestoreScanActivity) {
        this.scanActivity = repairRestoreScanActivity;
    }

    @Override
    public final void run() {
        this.scanActivity.tickCount++;
        // Starting from zero, this takes 90 runs.
        if (this.scanActivity.tickCount >= 90) {
            this.scanActivity.tickCount = 0;
            this.scanActivity.timedOut = true;
        } else if (!this.scanActivity.timedOut) {
            this.scanActivity.handler.postDelayed(new ScanTimeoutTicker(this.scanActivity), 100);
        }
    }
}
