/*
 * Confirm handler for a paid picture item. If the activity's coin balance covers coinCost, it
 * starts a photo task with the item's model id, show info, prompt and flag and the activity path
 * for 48. Otherwise it shows a low-balance toast and opens the coin page. Cancel does nothing.
 */
package app.task;

import com.obvetro.retouch.model.UpdatePictureBean;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

public final class PayGateAction implements ConfirmCallback {
    public final int coinCost;
    public final UpdatePictureBean.Item item;
    public final PresenterCallbackC owner;

    public PayGateAction(PresenterCallbackC presenter, int coinCost, UpdatePictureBean.Item item) {
        owner = presenter;
        this.coinCost = coinCost;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        if (owner.presenter.activity.diamondCount >= coinCost) {
            owner.presenter.startPhotoTask(item.getModelId(), item.getShowInfo(), item.getPrompt(), owner.presenter.activity.getCurrentPath(48, true), item.getFlag());
        } else {
            ToastHelper.show("时光币不足~");
            owner.presenter.openDiamondsPage("UPDATE_PICTURE");
        }
    }

    @Override
    public void onCancel() {
    }
}
