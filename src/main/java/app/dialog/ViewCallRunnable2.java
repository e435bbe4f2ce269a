/*
 * Runnable that reports status 3, with zero and an empty message, to its holder's outer callback.
 */
package app.dialog;

public final class ViewCallRunnable2 implements Runnable {
    public final UsedPageOwner holder;

    public ViewCallRunnable2(UsedPageOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.outer.callback.updateStatus(3, 0, "");
    }
}
