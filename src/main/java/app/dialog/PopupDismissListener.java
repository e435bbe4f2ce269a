package app.dialog;

import android.widget.PopupWindow;

/**
 * Dismiss listener for a share popup. It keeps its owner but does no work.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SharePopup owner;

    public PopupDismissListener(SharePopup sharePopup) {
        this.owner = sharePopup;
    }

    @Override
    public final void onDismiss() {
        // Nothing to do when the popup is dismissed.
    }
}
