/*
 * ReplacementModelDialog callback that does nothing on dismissal, so closing the dialog opens no
 * picker.
 */
package com.obvetro.retouch.activity.repair.replacement;

public final class NoOpCallback implements ReplacementModelDialog.DismissCallback {
    @Override
    public void onDismissed() {
    }
}
