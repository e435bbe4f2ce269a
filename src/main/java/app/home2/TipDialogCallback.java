/*
 * Callback for a tip dialog on HomeFragment that carries a tip type and an item position.
 * Cancelling always calls showVipDueNoAutomatic. Confirming opens the preview activity at the
 * position, but only for type 0.
 */
package app.home2;

import app.ai.state.ConfirmCallback;
import app.user.RepairNavigator;

public final class TipDialogCallback implements ConfirmCallback {
    public final int position;
    public final int type;
    public final HomeFragment owner;

    public TipDialogCallback(HomeFragment fragment, int tipType, int position) {
        this.owner = fragment;
        this.type = tipType;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        owner.showVipDueNoAutomatic();
    }

    @Override
    public final void onConfirm() {
        // For any type other than 0, confirming does nothing.
        if (type == 0) {
            RepairNavigator.openPreviewActivity(owner.getSafeActivity(), position);
        }
    }
}
