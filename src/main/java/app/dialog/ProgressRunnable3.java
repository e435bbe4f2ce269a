/*
 * Runnable that passes 2, its stored code and empty text to onProgress of the host's listener.
 */
package app.dialog;

public final class ProgressRunnable3 implements Runnable {
    public final ReportTaskOwner owner;
    public final int code;

    public ProgressRunnable3(ReportTaskOwner owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        owner.host.listener.onProgress(2, this.code, "");
    }
}
