/*
 * Runnable that reports status code 4, zero progress and an empty message to the outer object's
 * callback.
 */
package app.dialog;

public final class CancelReportRunnable implements Runnable {
    public final RepairCallbackAdapter owner;

    public CancelReportRunnable(RepairCallbackAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void run() {
        this.owner.outer.callback.updateStatus(4, 0, "");
    }
}
