/*
 * Runnable that reports state 3, with queue position 0 and empty text, to the ProcessingOwner's
 * status target.
 */
package app.dialog;

public final class MakingStatusRunnable implements Runnable {
    public final ProcessingOwner owner;

    public MakingStatusRunnable(ProcessingOwner processingOwner) {
        this.owner = processingOwner;
    }

    @Override
    public final void run() {

        this.owner.parent.statusTarget.onStatusChanged(3, 0, "");
    }
}
