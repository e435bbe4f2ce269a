/*
 * Holds the ID-photo activity for a GuideOverlay callback and declares no methods of its own.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.ui.view.guideview.GuideOverlay;

public final class IDPhotoGuideListener implements GuideOverlay.Callback {
    public final IDPhotoActivity activity;

    public IDPhotoGuideListener(IDPhotoActivity activity) {
        this.activity = activity;
    }
}
