/*
 * Click handler for the history activity: any tap on the bound view calls dismiss on that
 * activity's guideHelper, closing its guide overlay.
 */
package app.restore;

import android.view.View;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

public final class ControlClickListener implements View.OnClickListener {
    public final RepairRestoreHistoryActivity activity;

    public ControlClickListener(RepairRestoreHistoryActivity repairRestoreHistoryActivity) {
        this.activity = repairRestoreHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.guideHelper.dismiss();
    }
}
