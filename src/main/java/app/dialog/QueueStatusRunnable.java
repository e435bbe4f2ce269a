/*
 * Runnable that reports state 2 to the owner's status target, with the queue position fixed at
 * construction, so every run sends the same number.
 */
package app.dialog;

public final class QueueStatusRunnable implements Runnable {
    public final QueueOwner owner;
    public final int queuePosition;

    public QueueStatusRunnable(QueueOwner queueOwner, int position) {
        this.owner = queueOwner;
        this.queuePosition = position;
    }

    @Override
    public final void run() {

        QueueOwner queueOwner = this.owner;
        queueOwner.parent.statusTarget.onStatusChanged(2, this.queuePosition, "");
    }
}
