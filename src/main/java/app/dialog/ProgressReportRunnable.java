/*
 * Runnable that reports status code 2 with the captured progress value and an empty message to the
 * outer object's callback.
 */
package app.dialog;

public final class ProgressReportRunnable implements Runnable {
    public final StatusHolder owner;
    public final int status;

    public ProgressReportRunnable(StatusHolder statusHolder, int i) {
        this.owner = statusHolder;
        this.status = i;
    }

    @Override
    public final void run() {
        this.owner.outer.callback.updateStatus(2, this.status, "");
    }
}
