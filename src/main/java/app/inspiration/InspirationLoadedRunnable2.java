/*
 * Applies a refreshed first page to InspirationActivity. It ends the refresh animation, replaces
 * the adapter's items and rebinds all rows. On an empty result it shows a failure toast, opens
 * Txt2picActivity and closes itself.
 */
package app.inspiration;

import android.content.Intent;

import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;

public final class InspirationLoadedRunnable2 implements Runnable {
    public final InspirationActivity activity;
    public final List list;

    public InspirationLoadedRunnable2(InspirationActivity activity, ArrayList arrayList) {
        this.activity = activity;
        list = arrayList;
    }

    @Override
    public final void run() {
        InspirationActivity activity = this.activity;
        activity.refreshLayout.finishRefresh();
        InspirationAdapter adapter = activity.adapter;

        // The passed list becomes the adapter's backing list, and later appends write into it.
        adapter.items = list;
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            ToastHelper.showToast("灵感库加载失败，请检查网络后重试~");
            // Txt2picActivity is launched before finish, so an empty result sends the user on to
            // that screen.
            activity.startActivity(new Intent(activity, Txt2picActivity.class));
            activity.finish();
        }
    }
}
