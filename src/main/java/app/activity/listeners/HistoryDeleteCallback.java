/*
 * Confirmation callback for deleting GIF history: confirming starts a new DeleteGifsThread of the
 * activity, while cancel and dismiss do nothing.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.GifHistoryActivity;

import app.dialogs.WarningDialog;

public class HistoryDeleteCallback implements WarningDialog.Callback {
    public final GifHistoryActivity activity;

    public HistoryDeleteCallback(GifHistoryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onConfirm() {
        // A new thread is built on each confirm, since a Thread can be started only once.
        this.activity.new DeleteGifsThread().start();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
