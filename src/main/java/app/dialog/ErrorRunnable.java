/*
 * UI-thread step posted by RepairTask3's onProgress; it reports status 2 with the progress value
 * as the second argument.
 */
package app.dialog;

import app.dialog.RepairTask3.RepairCallbackAdapter;

public final class ErrorRunnable implements Runnable {
    public final RepairCallbackAdapter holder;
    public final int code;

    public ErrorRunnable(RepairCallbackAdapter holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void run() {
        holder.outer.callback.updateStatus(2, code, "");
    }
}
