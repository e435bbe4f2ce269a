/*
 * Runnable that, when run, passes 4, 0 and an empty string to source.owner.reporter.report.
 */
package app.dialog;

public final class ErrorReportRunnable implements Runnable {

    public final QueueOwner source;

    public ErrorReportRunnable(QueueOwner source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.owner.reporter.report(4, 0, "");
    }
}
