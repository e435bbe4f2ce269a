package app.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final ActionHost owner;

    public DialogClickListener(ActionHost host) {
        this.owner = host;
    }

    /**
     * Dismisses first, then calls the optional action callback. When the callback is null, only
     * the dismissal happens.
     */
    @Override
    public void onClick(View view) {
        ActionHost host = this.owner;
        host.dismiss();
        ActionHost.ActionCallback actionCallback = host.listener;
        if (actionCallback != null) {
            actionCallback.onAction();
        }
    }
}
