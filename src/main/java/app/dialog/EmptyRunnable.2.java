package app.dialog;

/**
 * No-op task for places that need a Runnable but no action.
 */
public final class EmptyRunnable implements Runnable {

    @Override
    public final void run() {

    }
}
