/*
 * Builds and shows a guide overlay that highlights the manual repair screen's doodle view with 20
 * padding and auto dismissal enabled. Its listener is a GuideDismissListener, so closing the guide
 * sets the preference flag. As a Runnable it can be posted to run later.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;
import com.obvetro.retouch.ui.view.guideview.GuideOverlay;

public final class ManualRepairGuideTask implements Runnable {

  public final ManualRepairActivity activity;

  public ManualRepairGuideTask(ManualRepairActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void run() {
    GuideBuilder builder = new GuideBuilder();
    builder.setTargetView(activity.doodleView);
    builder.enableAutoDismiss();
    builder.setHighlightPadding(20);
    builder.enableOverlayTarget();
    builder.setGuideListener(new GuideDismissListener());
    builder.addComponent(new GuideOverlay());
    builder.createGuide().show(activity);
  }
}
