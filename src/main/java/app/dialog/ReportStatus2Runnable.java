/*
 * Runnable that reports status code 2, with the stored status value and an empty message, to the
 * owner's callback.
 */
package app.dialog;

public final class ReportStatus2Runnable implements Runnable{
    public final PicRepairCallback holder;
    public final int status;
    public ReportStatus2Runnable(PicRepairCallback h , int s){
        holder = h;
        status = s;
    }

    @Override
    public final void run() {
        holder.owner.callback.onStatus(2 , status , "");
    }
}
