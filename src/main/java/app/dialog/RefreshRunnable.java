/*
 * Runnable that calls c(3, 0, "") on the processor reached through outer.owner.
 */
package app.dialog;

public final class RefreshRunnable implements Runnable {

    public final PicRepairCallback outer;

    public RefreshRunnable(PicRepairCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.owner.processor.c(3, 0, "");
    }
}
