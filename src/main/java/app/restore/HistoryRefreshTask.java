/*
 * Runnable that refreshes the share popup's list with the activity's current random beans. It
 * reads the activity's fields when it runs, not when it is built.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.StepAdapter;
import com.obvetro.retouch.model.RandomBean;

import app.dialog.SavePopup;

import java.util.List;

public final class HistoryRefreshTask implements Runnable {
    public final RepairRestoreHistoryActivity activity;

    @Override
    public final void run() {
        SavePopup sharePopup = this.activity.sharePopup;
        List<RandomBean> beans = this.activity.randomBeans;
        StepAdapter imageAdapter = this.activity.stepAdapter;
        // Requires selectedPosition to be a valid index into pics; otherwise get throws before the
        // popup is touched.
        imageAdapter.pics.get(imageAdapter.selectedPosition).getPath();
        // The adapter now holds the activity's own list object, so later changes to that list
        // appear on the next refresh.
        sharePopup.adapter.items = beans;
        sharePopup.adapter.notifyDataSetChanged();
    }

    public HistoryRefreshTask(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }
}
