/*
 * Runnable that calls onReturn on the callback of the holder's owner when it runs.
 */
package app.dialog;

public final class ReturnRunnable implements Runnable{
    public final PicRepairCallback holder;
    public ReturnRunnable(PicRepairCallback h){
        holder = h;
    }

    @Override
    public final void run() {
        holder.owner.callback.onReturn();
    }
}
