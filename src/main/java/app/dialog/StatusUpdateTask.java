/*
 * Runnable that sets its owner's ProgressDialog to status 4 with zero progress and empty text,
 * which leaves stored progress and text unchanged.
 */
package app.dialog;

public final class StatusUpdateTask implements Runnable {
  public final ProgressTask task;

  @Override
  public final void run() {
    ProgressDialog dialog = task.owner.progressDialog;
    dialog.updateStatus(4, 0, "");
  }

  public StatusUpdateTask(ProgressTask progressTask) {
    this.task = progressTask;
  }
}
