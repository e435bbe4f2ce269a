/*
 * Confirmation callback that gates a download behind the current user's diamond balance.
 * Confirming with enough diamonds starts the activity's gift-model download; otherwise it shows a
 * low-balance toast and opens payment.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.user.UserHelper;

public final class HistoryDiamondGate implements ConfirmCallback {
    public final RepairRestoreHistoryActivity activity;

    @Override
    public final void onConfirm() {
        int diamonds = UserHelper.getCurrentUser().getDiamonds();
        // The threshold is inclusive: a balance of exactly 8 proceeds to the download, while 7
        // takes the payment branch.
        if (diamonds >= 8) {
            RepairRestoreHistoryActivity.downloadGiftModel(activity);
        } else {
            ToastHelper.showToast("时光币不足~");
            RepairRestoreHistoryActivity.openPaymentOrDiamonds(activity);
        }
    }

    @Override
    public final void onCancel() {
    }

    public HistoryDiamondGate(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }
}
