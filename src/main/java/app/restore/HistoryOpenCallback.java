/*
 * Confirmation callback that starts the activity's gift-model download as soon as the user
 * confirms, with no balance check; cancelling does nothing.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import app.ai.state.ConfirmCallback;

public final class HistoryOpenCallback implements ConfirmCallback {
    public final RepairRestoreHistoryActivity activity;

    @Override
    public final void onConfirm() {
        RepairRestoreHistoryActivity.downloadGiftModel(activity);
    }

    @Override
    public final void onCancel() {
    }

    public HistoryOpenCallback(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }
}
