package com.obvetro.retouch.activity.repair.restore;

import app.dialog.DialogActionListener;

/**
 * Share popup listener that ignores both confirm and cancel.
 */
final class EmptyActionCallback implements DialogActionListener {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
