/*
 * Runnable that calls onConfirm on the callback reached through its ConfirmTaskOwner's owner.
 */
package app.dialog;

public final class ConfirmTask implements Runnable {
  public final ConfirmTaskOwner task;

  @Override
  public final void run() {
    task.owner.callback.onConfirm();
  }

  public ConfirmTask(ConfirmTaskOwner confirmTaskOwner) {
    this.task = confirmTaskOwner;
  }
}
