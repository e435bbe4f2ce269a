/*
 * Runnable that reports status 3, with value 0 and an empty message, to the owner's callback.
 */
package app.dialog;

public final class ReportStatus3Runnable implements Runnable{
    public final StatusHolder holder;
    public ReportStatus3Runnable(StatusHolder h){
        holder = h;
    }

    @Override
    public final void run() {
        holder.owner.callback.onStatus(3 , 0 , "");
    }
}
