/*
 * Copies the renewal dialog's check state into UserFragment.pendingFlag, which RenewDialogListener
 * reads later.
 */
package app.home2;

import app.dialog.WarningDialog2;

public final class SwitchStateListener implements WarningDialog2.CheckListener {
    public final UserFragment owner;

    public SwitchStateListener(UserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onChecked(Boolean val) {
        // Unboxing requires val to be non-null; a null Boolean throws NullPointerException here.
        boolean checked = val;
        // Read later by RenewDialogListener.onCancel.
        owner.pendingFlag = checked;
    }
}
