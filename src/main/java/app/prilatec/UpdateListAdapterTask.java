/*
 * Replaces the PrilaTecActivity adapter's groups with the given list, keeping the same reference
 * rather than a copy, and then tells the adapter that the whole data set changed.
 */
package app.prilatec;

import com.obvetro.retouch.activity.repair.draw.PrilaTecActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新列表适配器任务。
 */
public final class UpdateListAdapterTask implements Runnable {

    public final PrilaTecActivity activity;
    public final List list;

    public UpdateListAdapterTask(PrilaTecActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.adapter.groups = list;
        activity.adapter.notifyDataSetChanged();
    }
}
