/*
 * Stores the AI hint dialog choice under SHOW_AI_DIALOG: 1 on enable and 2 on visible, whatever
 * the boolean is; dispatchAction reads it later.
 */
package com.obvetro.retouch.activity.repair.restore;

import app.ai.state.StatusListener;
import app.util.AppPreferences;

final class AiDialogChoiceListener implements StatusListener {
    @Override
    public void onEnabledChanged(boolean newState) {
        AppPreferences.getInstance().putInt(1, "SHOW_AI_DIALOG");
    }

    @Override
    public void onVisibleChanged(boolean newState) {
        AppPreferences.getInstance().putInt(2, "SHOW_AI_DIALOG");
    }
}
