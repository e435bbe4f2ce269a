/*
 * When run, reports a state change with code 2, the stored status and an empty message to the
 * callback of the owner's outer object.
 */
package app.dialog;

public final class StatusRunnable2 implements Runnable {
    public final int status;
    public final DelayedStartSource owner;

    public StatusRunnable2(DelayedStartSource delayedStartSource, int status) {
        this.owner = delayedStartSource;
        this.status = status;
    }

    @Override
    public final void run() {
        this.owner.outer.callback.onStateChanged(2, this.status, "");
    }
}
