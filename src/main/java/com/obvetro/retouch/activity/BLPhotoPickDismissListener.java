/*
 * Click listener that dismisses BLPhotoPickActivity's dialog field. That dialog must already exist
 * when the bound view is clicked.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class BLPhotoPickDismissListener implements View.OnClickListener {
    public final BLPhotoPickActivity activity;

    public BLPhotoPickDismissListener(BLPhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
