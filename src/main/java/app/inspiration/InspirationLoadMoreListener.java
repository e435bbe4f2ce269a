package app.inspiration;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

public final class InspirationLoadMoreListener implements h8.e_2 {
    public final TorvaRaInspirationActivity activity;

    public InspirationLoadMoreListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    /**
     * Pages from the id of the last loaded item. A null or empty items list sends -1. A null
     * adapter requests nothing.
     */
    @Override
    public final void a() {
        TorvaRaInspirationActivity activity = this.activity;
        TorvaRaAdapter adapter = activity.adapter;
        if (adapter != null) {
            int lastId = -1;
            if (adapter.items != null && !adapter.items.isEmpty()) {
                lastId = adapter.items.get(adapter.items.size() - 1).getId();
            }
            activity.loadList(lastId, false);
        }
    }
}
