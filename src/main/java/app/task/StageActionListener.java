/*
 * Confirmation handler that, on confirm, calls AllPicEditPanel.saveAndRepair with the presenter
 * held by its owner and the stored type; cancel does nothing.
 */
package app.task;

import app.ai.state.ConfirmCallback;

public final class StageActionListener implements ConfirmCallback {

    public final PresenterCallbackD owner;
    public final int type;

    public StageActionListener(PresenterCallbackD owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        AllPicEditPanel.saveAndRepair(owner.presenter, type);
    }
}
