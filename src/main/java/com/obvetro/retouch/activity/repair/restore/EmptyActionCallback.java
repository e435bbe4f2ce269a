/*
 * A confirm callback whose confirm and cancel both do nothing; saveAndShare hands it to the share
 * popup.
 */
package com.obvetro.retouch.activity.repair.restore;

import app.ai.state.ConfirmCallback;

final class EmptyActionCallback implements ConfirmCallback {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
