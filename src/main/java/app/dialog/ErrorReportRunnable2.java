/*
 * Runnable that reports status code 3, zero progress and an empty message to the outer object's
 * callback.
 */
package app.dialog;

public final class ErrorReportRunnable2 implements Runnable {
    public final RepairCallbackAdapter owner;

    public ErrorReportRunnable2(RepairCallbackAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void run() {
        this.owner.outer.callback.updateStatus(3, 0, "");
    }
}
