/*
 * Confirmation callback that checks the current user's diamonds before acting. At 8 or more it
 * starts the activity's gift-model download; below that it toasts a low-coin notice and opens
 * payment.
 */
package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.user.UserHelper;

public final class HistoryDiamondGateAlt implements ConfirmCallback {
    public final RepairRestoreHistoryActivity activity;

    @Override
    public final void onConfirm() {
        int diamonds = UserHelper.getCurrentUser().getDiamonds();
        // The comparison is inclusive, so 8 diamonds is enough and 7 is not; cancelling does
        // nothing.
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

    public HistoryDiamondGateAlt(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }
}
