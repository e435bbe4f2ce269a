/*
 * Runnable that calls dismiss on the callback reached through its holder's outer field.
 */
package app.dialog;

public final class DismissRunnable3 implements Runnable {
    public final DismissHolder holder;

    public DismissRunnable3(DismissHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.outer.callback.dismiss();
    }
}
