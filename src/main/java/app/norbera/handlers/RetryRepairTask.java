package app.norbera.handlers;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;

/**
 * Runnable wrapper that calls refreshMotionCovers for the held activity, so it can be posted to a handler
 * or view.
 */
public final class RetryRepairTask implements Runnable {
    public final NorbeRaActivity activity;

    public RetryRepairTask(NorbeRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NorbeRaActivity.refreshMotionCovers(this.activity);
    }
}
