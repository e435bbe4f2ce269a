/*
 * Runnable that, when run, reports failure through the callback held by the StatusHolder's outer
 * object.
 */
package app.dialog;

public final class CallbackRunnable5 implements Runnable {
    public final StatusHolder owner;

    public CallbackRunnable5(StatusHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        this.owner.outer.callback.onFail();
    }
}
