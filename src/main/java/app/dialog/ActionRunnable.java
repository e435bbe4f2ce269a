/*
 * Runs a state change on the owner's outer callback with code 2, the stored position and an empty
 * string.
 */
package app.dialog;

public final class ActionRunnable implements Runnable {
    public final UsedOwnerClass owner;
    public final int position;

    public ActionRunnable(UsedOwnerClass owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.outer.callback.onStateChanged(2, position, "");
    }
}
