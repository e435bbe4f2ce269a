/*
 * GuideCallback implementation that stores the history activity and adds no behavior beyond what
 * the interface itself provides.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import guidelistener.GuideCallback;

public final class ScareActivityCallback implements GuideCallback {
    public final RepairRestoreHistoryActivity activity;

    public ScareActivityCallback(RepairRestoreHistoryActivity repairRestoreHistoryActivity) {
        this.activity = repairRestoreHistoryActivity;
    }
}
