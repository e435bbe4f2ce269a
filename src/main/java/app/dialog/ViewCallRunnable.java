/*
 * Runnable that reports status 4, with zero and an empty message, to its holder's outer callback.
 */
package app.dialog;

public final class ViewCallRunnable implements Runnable {
    public final UsedOwnerClass holder;

    public ViewCallRunnable(UsedOwnerClass holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.outer.callback.updateStatus(4, 0, "");
    }
}
