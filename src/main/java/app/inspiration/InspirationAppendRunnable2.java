/*
 * Appends a load-more page to the InspirationActivity adapter after ending the footer loading
 * state. Unlike InspirationAppendRunnable, it does not touch a loading dialog.
 */
package app.inspiration;

import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationAdapter;

import java.util.ArrayList;
import java.util.List;

public final class InspirationAppendRunnable2 implements Runnable {

    public final InspirationActivity activity;

    public final List list;

    public InspirationAppendRunnable2(InspirationActivity activity, ArrayList arrayList) {
        this.activity = activity;
        list = arrayList;
    }

    @Override
    public final void run() {
        InspirationActivity activity = this.activity;
        activity.refreshLayout.finishLoadMore();
        InspirationAdapter adapter = activity.adapter;

        // The size is captured before addAll, so the insert notification starts at the first new
        // position instead of rebinding the whole list.
        int size = adapter.items.size();
        adapter.items.addAll(list);
        adapter.notifyItemRangeInserted(size, list.size());
    }
}
