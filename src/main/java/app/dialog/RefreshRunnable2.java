/*
 * Calls onComplete on the owner's outer listener when run, and keeps no state other than the
 * owner.
 */
package app.dialog;

public final class RefreshRunnable2 implements Runnable {
    public final UsedPageOwner owner;

    public RefreshRunnable2(UsedPageOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.listener.onComplete();
    }
}
