/*
 * Posts result code 2, this runnable's stored index and an empty string to the callback reached
 * through the owning ProgressTask.
 */
package app.dialog;

public final class CallbackRunnable2 implements Runnable {
    public final ProgressTask owner;
    public final int index;

    public CallbackRunnable2(ProgressTask owner2, int index) {
        owner = owner2;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.outer.callback.onResult(2, this.index, "");
    }
}
