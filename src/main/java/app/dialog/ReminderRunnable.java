/*
 * Sends state code 4 with position 0 and empty text to the owner's outer listener when run.
 */
package app.dialog;

public final class ReminderRunnable implements Runnable {
    public final DelayedStartSource owner;

    public ReminderRunnable(DelayedStartSource owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.listener.onStateChanged(4, 0, "");
    }
}
