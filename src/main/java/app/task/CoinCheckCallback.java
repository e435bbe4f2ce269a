/*
 * Confirm-dialog callback for a paid model run: on confirm it compares the activity's coin balance
 * with the price and either starts the model task through the presenter or shows a shortage toast
 * and opens the purchase page.
 */
package app.task;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AIModel;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

/**
 * Carries the coin price and model into the confirm dialog's callbacks; onCancel does nothing.
 */
public final class CoinCheckCallback implements ConfirmCallback {
    public final ListenerHolder parent;
    public final int requiredCoins;
    public final AIModel model;

    public CoinCheckCallback(ListenerHolder p, int coins, AIModel model) {
        this.parent = p;
        this.requiredCoins = coins;
        this.model = model;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        AllPicEditPanel p = this.parent.presenter;
        AllPicActivity activity = p.activity;
        // The balance check only gates the call; nothing here deducts coins. A balance equal to
        // the price counts as enough.
        if (activity.diamondCount >= this.requiredCoins) {
            String settings = activity.getCurrentPath(56, true);
            p.startModelTask(this.model, settings);
        } else {
            ToastHelper.showToast("时光币不足~");
            // The tag passed here tells the purchase page which feature sent the user.
            this.parent.presenter.openDiamondsPage("PHOTO_AGE");
        }
    }
}
