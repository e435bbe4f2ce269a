/*
 * UI-thread step posted by RepairTask3's onSuccess, after the result is stored, that dismisses the
 * task's RepairCallback.
 */
package app.dialog;

import app.dialog.RepairTask3.RepairCallbackAdapter;

public final class DismissRunnable2 implements Runnable {
    public final RepairCallbackAdapter holder;

    public DismissRunnable2(RepairCallbackAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.outer.callback.dismiss();
    }
}
