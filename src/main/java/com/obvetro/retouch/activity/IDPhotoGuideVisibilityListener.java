/*
 * Records the ID-photo guide's dismissal by storing true under the NOT_ID_PHOTO preference key;
 * showing it does nothing.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;

import app.util.AppPreferences;

public final class IDPhotoGuideVisibilityListener implements GuideBuilder.GuideListener {
    @Override
    public final void onDismiss() {
        AppPreferences.getInstance().putBoolean("NOT_ID_PHOTO", true);
    }

    @Override
    public final void onShown() {
    }
}
