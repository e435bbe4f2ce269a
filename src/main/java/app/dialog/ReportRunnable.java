/*
 * When run, passes result code 4, a 0 and an empty message to the reporter of the source task's
 * outer object.
 */
package app.dialog;

public final class ReportRunnable implements Runnable {

	public final ReportSourceTask source;

	public ReportRunnable(ReportSourceTask reportSourceTask) {
		this.source = reportSourceTask;
	}

	@Override
	public final void run() {
		ReportSourceTask reportSourceTask = this.source;
		reportSourceTask.outer.reporter.onResult(4, 0, "");
	}
}
