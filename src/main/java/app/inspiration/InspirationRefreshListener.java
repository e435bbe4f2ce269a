/*
 * Handles pull-to-refresh for the TorvaRa inspiration screen. It turns load-more back on and
 * reloads from the start by calling loadList with -1 and true.
 */
package app.inspiration;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;

public final class InspirationRefreshListener implements OnRefreshListener {
    public final TorvaRaInspirationActivity activity;

    public InspirationRefreshListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        TorvaRaInspirationActivity activity = this.activity;
        // Load-more is re-enabled on every refresh, so a list where it had been switched off can
        // page again.
        activity.refreshLayout.setEnableLoadMore(true);
        activity.loadList(-1, true);
    }
}
