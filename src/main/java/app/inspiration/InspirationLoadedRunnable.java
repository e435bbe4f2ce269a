/*
 * Applies a refreshed first page to the TorvaRa inspiration list. It ends the refresh animation,
 * makes the new list the adapter's items, rebinds everything and dismisses the loading dialog.
 */
package app.inspiration;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;

public final class InspirationLoadedRunnable implements Runnable {
    public final TorvaRaInspirationActivity activity;
    public final List list;

    public InspirationLoadedRunnable(TorvaRaInspirationActivity activity, ArrayList arrayList) {
        this.activity = activity;
        list = arrayList;
    }

    @Override
    public final void run() {
        TorvaRaInspirationActivity activity = this.activity;
        activity.refreshLayout.finishRefresh();
        TorvaRaAdapter adapter = activity.adapter;
        // The list object itself becomes the adapter's backing list, so later appends add to this
        // same list.
        adapter.items = list;
        adapter.notifyDataSetChanged();
        activity.loadingDialog.dismiss();
        // An empty result is treated as a failed load: a toast asks the user to check the network
        // and try again, and the activity closes.
        if (list.isEmpty()) {
            ToastHelper.showToast("灵感库加载失败，请检查网络后重试~");
            activity.finish();
        }
    }
}
