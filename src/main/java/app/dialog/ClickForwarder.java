/*
 * Click listener that ignores which view was clicked and always dismisses the SharePopup it was
 * given.
 */
package app.dialog;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final SharePopup handler;

    public ClickForwarder(SharePopup handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.dismissPopup();
    }
}
