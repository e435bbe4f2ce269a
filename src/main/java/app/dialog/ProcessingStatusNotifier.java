/*
 * Runnable that reports state 4, with queue position 0 and empty text, to the ProcessingOwner's
 * status target.
 */
package app.dialog;

public final class ProcessingStatusNotifier implements Runnable {
    public final ProcessingOwner owner;

    public ProcessingStatusNotifier(ProcessingOwner processingOwner) {
        this.owner = processingOwner;
    }

    @Override
    public final void run() {

        this.owner.parent.statusTarget.onStatusChanged(4, 0, "");
    }
}
