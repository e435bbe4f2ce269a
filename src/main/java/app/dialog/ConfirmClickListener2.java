/*
 * Click listener that calls onClose on the BindPhoneDialog2 listener when one is set; unlike
 * ConfirmCloseListener, it does not dismiss the dialog itself.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final BindPhoneDialog2 owner;

    public ConfirmClickListener2(BindPhoneDialog2 dialog2) {
        this.owner = dialog2;
    }

    @Override
    public void onClick(View view) {
        BindPhoneDialog2.BindPhoneCallback bindPhoneCallback = this.owner.listener;
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onClose();
        }
    }
}
