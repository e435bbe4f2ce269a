/*
 * Passes the stored position to the owner's outer listener as a state change with code 2 and an
 * empty string.
 */
package app.dialog;

public final class IndexedRunnable implements Runnable {
    public final UsedPageOwner owner;
    public final int position;

    public IndexedRunnable(UsedPageOwner owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.outer.listener.onStateChanged(2, position, "");
    }
}
