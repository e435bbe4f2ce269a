/*
 * When run, calls onFinish on the callback held by the source's outer object.
 */
package app.dialog;

public final class CallbackRunnable4 implements Runnable {
    public final UsedOwnerClass source;

    public CallbackRunnable4(UsedOwnerClass usedOwnerClass) {
        this.source = usedOwnerClass;
    }

    @Override
    public final void run() {
        this.source.outer.callback.onFinish();
    }
}
