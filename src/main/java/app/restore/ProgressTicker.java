/*
 * Self-rescheduling tick that increments the scan activity's tickCount every 90 ms on its handler.
 * On the 90th run it resets the count and sends message 1001 instead of posting again.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;

public final class ProgressTicker implements Runnable {
    public final RepairRestoreScanActivity scanActivity;

    public ProgressTicker(RepairRestoreScanActivity repairRestoreScanActivity) {
        this.scanActivity = repairRestoreScanActivity;
    }

    @Override
    public final void run() {
        this.scanActivity.tickCount++;
        // tickCount is shared with ScanTimeoutTicker, so running both at once would make each
        // reach 90 sooner.
        if (this.scanActivity.tickCount >= 90) {
            this.scanActivity.tickCount = 0;
            this.scanActivity.handler.sendEmptyMessage(1001);
            return;
        }
        this.scanActivity.handler.postDelayed(new ProgressTicker(this.scanActivity), 90);
    }
}
