/*
 * Runnable that calls updateStatus with status 4, code 0 and an empty message on the
 * progressDialog reached through callback.owner.
 */
package app.dialog;

public final class StatusUpdateRunnable implements Runnable {
    public final PicRepairCallback callback;

    public StatusUpdateRunnable(PicRepairCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.progressDialog.updateStatus(4, 0, "");
    }
}
