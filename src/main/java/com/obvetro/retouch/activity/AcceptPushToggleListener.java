/*
 * Saves a toggle's checked state as a boolean in the app preferences singleton, so the switch
 * position is stored every time the user flips it.
 */
package com.obvetro.retouch.activity;

import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class AcceptPushToggleListener implements CompoundButton.OnCheckedChangeListener {
    public AcceptPushToggleListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences instance = AppPreferences.getInstance();
        instance.putBoolean("KEY_BOL_ACCEPT_TUISONG", isChecked);
    }
}
