/*
 * Runnable that sets its owner's ProgressDialog to status 3 with zero progress and empty text,
 * which leaves stored progress and text unchanged.
 */
package app.dialog;

public final class ReportTask implements Runnable {
  public final ReportTaskOwner task;

  @Override
  public final void run() {
    ProgressDialog dialog = task.owner.progressDialog;
    dialog.updateStatus(3, 0, "");
  }

  public ReportTask(ReportTaskOwner reportTaskOwner) {
    this.task = reportTaskOwner;
  }
}
