/*
 * Each time the toggle changes, shows or hides the text of the activity's password field by
 * passing the checked state to SecretAlbumLoginActivity.setPasswordVisible.
 */
package com.obvetro.retouch.activity;

import android.widget.CompoundButton;

public final class SecretAlbumFirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SecretAlbumLoginActivity activity;

    public SecretAlbumFirstToggleListener(SecretAlbumLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SecretAlbumLoginActivity.setPasswordVisible(activity.password, isChecked);
    }
}
