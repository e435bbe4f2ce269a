/*
 * Runs a state change with code 3, position 0 and empty text on the owner's outer callback.
 */
package app.dialog;

public final class NotifyRunnable implements Runnable {
    public final UsedOwnerClass owner;

    public NotifyRunnable(UsedOwnerClass owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.callback.onStateChanged(3, 0, "");
    }
}
