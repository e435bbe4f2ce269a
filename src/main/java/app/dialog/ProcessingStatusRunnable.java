/*
 * Runnable that reports state 4, with queue position 0 and empty text, to the status target of a
 * ProcessingOwnerB's parent.
 */
package app.dialog;

public final class ProcessingStatusRunnable implements Runnable {
    public final ProcessingOwnerB owner;

    public ProcessingStatusRunnable(ProcessingOwnerB processingOwnerB) {
        this.owner = processingOwnerB;
    }

    @Override
    public final void run() {

        ProcessingOwnerB processingOwnerB = this.owner;
        processingOwnerB.parent.statusTarget.onStatusChanged(4, 0, "");
    }
}
