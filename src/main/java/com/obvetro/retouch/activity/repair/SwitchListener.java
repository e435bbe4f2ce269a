/*
 * On each toggle, writes the switch's checked state to app preferences under
 * SHOW_BLESSING_VIDEO_POPUP. It holds no state, so one instance fits any switch.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.CompoundButton;

import app.util.AppPreferences;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        AppPreferences.getInstance().putBoolean("SHOW_BLESSING_VIDEO_POPUP", isChecked);

    }
}
