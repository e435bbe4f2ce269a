/*
 * Runnable that, when run, passes status 3, code 0 and empty text to updateStatus on the owner's
 * dialog.
 */
package app.dialog;

public final class CallbackRunnable3 implements Runnable {
    public final ProgressTask source;

    public CallbackRunnable3(ProgressTask source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.owner.dialog.updateStatus(3, 0, "");
    }
}
