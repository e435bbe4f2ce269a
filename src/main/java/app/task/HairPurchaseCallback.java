/*
 * Confirm handler for buying a hairstyle. onConfirm compares the price with the activity's diamond
 * count and either starts the background hair task or sends the user to the diamonds page with
 * CHANGE_HAIRSTYLE. onCancel does nothing.
 */
package app.task;

import com.obvetro.retouch.model.HairBean;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

public final class HairPurchaseCallback implements ConfirmCallback {
    public final HairDialogCallback owner;
    public final String source;
    public final HairBean.HairItemBean hairItem;
    public final String price;

    public HairPurchaseCallback(HairDialogCallback owner, String price, HairBean.HairItemBean hairItem, String source) {
        this.owner = owner;
        this.price = price;
        this.hairItem = hairItem;
        this.source = source;
    }

    @Override
    public final void onConfirm() {
        // Integer.parseInt throws NumberFormatException if price is not a plain integer, and this
        // happens before the balance check runs.
        int price = Integer.parseInt(this.price);
        AllPicEditPanel presenter = owner.presenter;
        // An equal balance is enough: with 30 diamonds and a price of 30, the task starts.
        if (presenter.activity.diamondCount >= price) {
            // 调用父容器的 startBackgroundTask()
            AllPicEditPanel parent = owner.presenter;
            String hairId = hairItem.getHairId();
            String hairName = hairItem.getName();
            AllPicEditPanel.startBackgroundTask(parent,hairId,hairName,source);
        } else {
            // 余额不足，提示并打开充值页
            ToastHelper.showToast("时光币不足~");
            owner.presenter.openDiamondsPage("CHANGE_HAIRSTYLE");
        }
    }

    @Override
    public final void onCancel() {
    }
}
