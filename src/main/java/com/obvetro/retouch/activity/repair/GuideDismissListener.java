/*
 * Guide listener that does nothing when the guide shows and stores NOT_TIPS_ELIMINATE as true in
 * AppPreferences when it is dismissed.
 */
package com.obvetro.retouch.activity.repair;

import app.util.AppPreferences;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;

public final class GuideDismissListener implements GuideBuilder.GuideListener {
    @Override
    public final void onShow() {

    }

    @Override
    public final void onDismiss() {
        AppPreferences.getInstance().putBoolean("NOT_TIPS_ELIMINATE", true);
    }
}
