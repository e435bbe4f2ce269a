/*
 * Dismiss listener for BindPhoneDialog2: it removes the pending show runnable from the dialog's
 * handler, then calls onLater on the dialog's listener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;

public final class DismissListener3 implements DialogInterface.OnDismissListener {
    public final BindPhoneDialog2 owner;

    public DismissListener3(BindPhoneDialog2 dialog2) {
        this.owner = dialog2;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BindPhoneDialog2 dialog = this.owner;
        // Both handler and runnable must be set; removing the runnable stops a queued post of it
        // from running after dismissal.
        if (!(dialog.handler == null || dialog.showRunnable == null)) {
            Handler handler = dialog.handler;
            ShowViewRunnable showViewRunnable = dialog.showRunnable;
            handler.removeCallbacks(showViewRunnable);
        }
        // onLater is called on every dismissal whenever a listener is set.
        BindPhoneDialog2.BindPhoneCallback bindPhoneCallback = dialog.listener;
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onLater();
        }
    }
}
