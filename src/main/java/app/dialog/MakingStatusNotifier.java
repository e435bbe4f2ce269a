/*
 * Runnable that reports state 3, with queue position 0 and empty text, to the owner's status
 * target.
 */
package app.dialog;

public final class MakingStatusNotifier implements Runnable {
    public final QueueOwner owner;

    public MakingStatusNotifier(QueueOwner queueOwner) {
        this.owner = queueOwner;
    }

    @Override
    public final void run() {

        this.owner.parent.statusTarget.onStatusChanged(3, 0, "");
    }
}
