/*
 * Runnable that reports status 4, with value 0 and an empty message, to the owner's callback.
 */
package app.dialog;

public final class ReportStatus4Runnable implements Runnable{
    public final StatusHolder holder;
    public ReportStatus4Runnable(StatusHolder h){
        holder = h;
    }

    @Override
    public final void run() {
        holder.owner.callback.onStatus(4 , 0 , "");
    }
}
