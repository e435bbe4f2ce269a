/*
 * Sends state code 3 with position 0 and empty text to the owner's outer listener when run.
 */
package app.dialog;

public final class ReportRunnable2 implements Runnable {
    public final DelayedStartSource owner;

    public ReportRunnable2(DelayedStartSource owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.listener.onStateChanged(3, 0, "");
    }
}
