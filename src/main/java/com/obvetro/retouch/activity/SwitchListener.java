/*
 * Writes each checked-state change of its switch to AppPreferences under "KEY_BOL_PUSH", which
 * PushActivity reads back when opened.
 */
package com.obvetro.retouch.activity;

import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.getInstance().putBoolean("KEY_BOL_PUSH",isChecked);
    }
}
