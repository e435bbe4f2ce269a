/*
 * Builds and shows a guide over the activity's doodle view. The guide uses mask alpha 20,
 * dismisses on outside taps and on its own, contains a RepairGuidePage, and stores
 * NOT_TIPS_ELIMINATE through GuideDismissListener when it is dismissed.
 */
package com.obvetro.retouch.activity.repair;

import app.banner.RepairGuidePage;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;

public final class ShowGuideRunnable implements Runnable {

    public final RepairEliminateActivity activity;

    @Override
    public final void run() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(activity.doodleView);
        builder.setOutsideCancelable();
        builder.setMaskAlpha(20);
        builder.setAutoDismiss();
        builder.setGuideListener(new GuideDismissListener());
        builder.addComponent(new RepairGuidePage());
        // Every option is set on the builder before create, so the shown guide uses all of them.
        builder.create().show(activity);
    }

    public ShowGuideRunnable(RepairEliminateActivity activity) {
        this.activity = activity;
    }
}
