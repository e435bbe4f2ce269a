/*
 * On load-more, asks the TorvaRa inspiration activity for the next page. It passes the id of the
 * last loaded item to loadList, with false as the second argument.
 */
package app.inspiration;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

public final class InspirationLoadMoreListener implements OnLoadMoreListener {
    public final TorvaRaInspirationActivity activity;

    public InspirationLoadMoreListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        TorvaRaInspirationActivity activity = this.activity;
        TorvaRaAdapter adapter = activity.adapter;
        // If the adapter does not exist yet, no request is made.
        if (adapter != null) {
            // When items is null or empty, -1 is sent, which is the same id that
            // InspirationRefreshListener passes with true.
            int lastId = -1;
            if (adapter.items != null && !adapter.items.isEmpty()) {
                lastId = adapter.items.get(adapter.items.size() - 1).getId();
            }
            activity.loadList(lastId, false);
        }
    }
}
