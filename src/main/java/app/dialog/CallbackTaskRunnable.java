/*
 * Runnable that, when run, calls onCancel on the callback reached through task.outer.
 */
package app.dialog;

public final class CallbackTaskRunnable implements Runnable {

    public final ProgressTask task;

    public CallbackTaskRunnable(ProgressTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.outer.callback.onCancel();
    }
}
