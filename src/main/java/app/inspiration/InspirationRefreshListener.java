package app.inspiration;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;

public final class InspirationRefreshListener implements h8.f_2 {
    public final TorvaRaInspirationActivity activity;

    public InspirationRefreshListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    /**
     * -1 is the same value load-more sends for an empty list, and true marks this as a full
     * reload.
     */
    @Override
    public final void b() {
        TorvaRaInspirationActivity activity = this.activity;
        activity.refreshLayout.g(true);
        activity.loadList(-1, true);
    }
}
