/*
 * Runnable, posted to the UI thread by onSuccess, that dismisses the ProgressDialog held by the
 * owning RestoreTask.
 */
package app.dialog;

public final class DismissRunnable implements Runnable {
    public final RestoreTask.ProcessingOwnerB owner;

    public DismissRunnable(RestoreTask.ProcessingOwnerB owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.restoreTask.callback.dismiss();
    }
}
