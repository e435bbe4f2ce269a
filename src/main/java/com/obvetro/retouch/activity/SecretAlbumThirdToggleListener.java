/*
 * Each time the toggle changes, shows or hides the text of the activity's signPassword field by
 * passing the checked state to SecretAlbumLoginActivity.setPasswordVisible.
 */
package com.obvetro.retouch.activity;

import android.widget.CompoundButton;

public final class SecretAlbumThirdToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SecretAlbumLoginActivity activity;

    public SecretAlbumThirdToggleListener(SecretAlbumLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SecretAlbumLoginActivity.setPasswordVisible(activity.signPassword, isChecked);
    }
}
