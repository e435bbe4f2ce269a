/*
 * DismissCallback that ignores the close, so the tip dialog simply disappears.
 */
package com.obvetro.retouch.activity.repair.replacement;

public final class EmptyDismissCallback implements ReplacementClothesDialog.DismissCallback {
    @Override
    public void onClosed() {
    }
}
