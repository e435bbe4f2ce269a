/*
 * Runnable that calls updateStatus on owner.progressDialog with status 2, the code field, and an
 * empty message. The constructor always sets code to 0.
 */
package app.dialog;

public final class ProgressRunnable implements Runnable {
    public final int code;
    public final ProgressOwner owner;


    public ProgressRunnable(ProgressOwner owner) {
        this.owner = owner;
        this.code = 0;
    }

    @Override
    public final void run() {
        owner.progressDialog.updateStatus(2, code, "");
    }
}
