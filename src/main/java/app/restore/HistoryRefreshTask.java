package app.restore;

import com.obvetro.retouch.activity.repair.restore.HistoryImageAdapter;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.model.RandomBean;

import app.dialog.SavePopup;

import java.util.List;

/**
 * Gives the share popup the activity's current randomBeans list and redraws it. The list is
 * shared, not copied.
 */
public final class HistoryRefreshTask implements Runnable {
    public final RepairRestoreHistoryActivity activity;

    @Override
    public final void run() {
        SavePopup sharePopup = this.activity.sharePopup;
        List<RandomBean> beans = this.activity.randomBeans;
        HistoryImageAdapter imageAdapter = this.activity.imageAdapter;
        imageAdapter.items.get(imageAdapter.selectedIndex).getPath();
        sharePopup.adapter.items = beans;
        sharePopup.adapter.notifyDataSetChanged();
    }

    public HistoryRefreshTask(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }
}
