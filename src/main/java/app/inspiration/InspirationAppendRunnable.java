/*
 * Runs when a load-more page for the TorvaRa inspiration screen has finished. It ends the footer
 * loading state, appends the fetched list to the adapter and dismisses the loading dialog.
 */
package app.inspiration;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

import java.util.ArrayList;
import java.util.List;

public final class InspirationAppendRunnable implements Runnable {
    public final TorvaRaInspirationActivity activity;

    public final List list;

    public InspirationAppendRunnable(TorvaRaInspirationActivity activity, ArrayList arrayList) {
        this.activity = activity;
        list = arrayList;
    }

    @Override
    public final void run() {
        TorvaRaInspirationActivity activity = this.activity;
        activity.refreshLayout.finishLoadMore();
        TorvaRaAdapter adapter = activity.adapter;

        // The old size is read before addAll because it is the start index for
        // notifyItemRangeInserted. With 20 existing items and 10 new ones, positions 20 to 29 are
        // notified.
        int size = adapter.items.size();
        adapter.items.addAll(list);
        adapter.notifyItemRangeInserted(size, list.size());
        activity.loadingDialog.dismiss();
    }
}
