package com.obvetro.retouch.activity;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;
import com.obvetro.retouch.ui.view.guideview.GuideOverlay;

/**
 * Shows the first-time guide over the doodle view. Dismissing it sets the flag recorded by
 * GuideDismissListener.
 */
public final class ManualRepairGuideTask implements Runnable {

  public final ManualRepairActivity activity;

  public ManualRepairGuideTask(ManualRepairActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void run() {
    GuideBuilder gb = new GuideBuilder();
    gb.setTargetView(activity.doodleView);
    // The guide closes on a tap, which triggers onDismiss.
    gb.enableAutoDismiss();
    gb.setHighlightPadding(20);
    gb.enableOverlayTarget();
    gb.setGuideListener(new GuideDismissListener());
    gb.addComponent(new GuideOverlay());
    gb.createGuide().show(activity);
  }
}
