package app.dialog;

import android.content.DialogInterface;

/**
 * dialog消失事件
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    /**
     * Does nothing, so closing the dialog has no side effects.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
