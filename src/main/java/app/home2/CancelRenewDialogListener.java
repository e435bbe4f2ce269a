/*
 * Confirming the cancel-auto-renew prompt reports a click event, then opens a second dialog. That
 * dialog states that membership ends at the date held in the user fragment's pendingText.
 * Confirming the second dialog dismisses the refund popup and submits CancelRenewTask to the
 * shared TaskExecutor. Cancelling either dialog does nothing.
 */
package app.home2;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ConfirmCallback;
import app.dialog.SimpleConfirmDialog;
import app.util.AiApiClient;

public final class CancelRenewDialogListener implements ConfirmCallback {
    public final ContactCallback owner;

    public CancelRenewDialogListener(ContactCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        AiApiClient.getInstance().reportClickEvent("[点击]-取消自动续费");
        // pendingText is the formatted next-renewal date written by RenewInfoLoader.
        new SimpleConfirmDialog(owner.owner.activity, "关闭后，不再自动续费，会员将在" + owner.owner.pendingText + "到期。", new ConfirmCallback() {
            @Override
            public final void onConfirm() {
                owner.owner.refundPopup.dismiss();
                UserFragment fragment = owner.owner;
                TaskExecutor.getInstance().submit(new CancelRenewTask(fragment));
            }

            @Override
            public final void onCancel() {
            }
        }).show();
    }
}
