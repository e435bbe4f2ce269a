/*
 * When run, calls onComplete on the listener reached through the owning TaskCallback's outer
 * object.
 */
package app.dialog;

public final class ForwardRunnable implements Runnable {
    public final TaskCallback owner;

    public ForwardRunnable(TaskCallback taskCallback) {
        owner = taskCallback;
    }

    @Override
    public final void run() {
        owner.outer.listener.onComplete();
    }
}
