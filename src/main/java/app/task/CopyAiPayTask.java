/*
 * Confirm handler for a paid copy-AI job. On confirm it compares the activity's diamondCount with
 * requiredCoins, and either starts the cartoon task at level 0 or shows a toast and opens the
 * diamonds page. Cancel does nothing.
 */
package app.task;

import com.obvetro.retouch.model.CopyAIModel;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

public final class CopyAiPayTask implements ConfirmCallback {

    public final CopyAIModel model;

    public final ItemOptionListener host;

    public final int requiredCoins;

    public CopyAiPayTask(ItemOptionListener listener, int i2, CopyAIModel copyAIModel) {
        this.host = listener;
        this.requiredCoins = i2;
        this.model = copyAIModel;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        ItemOptionListener copyAIModelAdapter = this.host;
        AllPicEditPanel allPicEditPanel = copyAIModelAdapter.host;
        int i2 = allPicEditPanel.activity.diamondCount;
        int i3 = this.requiredCoins;
        // An equal balance is enough: with 10 coins and requiredCoins 10 the task starts. No coins
        // are subtracted in this method.
        if (i2 >= i3) {
            CopyAIModel copyAIModel = this.model;
            AllPicEditPanel.startCartoonTask(allPicEditPanel, copyAIModel, 0);
            return;
        }
        // When the balance is short, a toast is shown and the diamonds page is opened with the tag
        // UPDATE_PICTURE.
        ToastHelper.showToast("时光币不足~");
        copyAIModelAdapter.host.openDiamondsPage("UPDATE_PICTURE");
    }
}
