/*
 * Stores NOT_TIPS_MANUAL as true in the app preferences when the guide overlay is dismissed;
 * showing the guide does nothing.
 */
package com.obvetro.retouch.activity;

import app.util.AppPreferences;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;

  /**
   * 新人指导监听
   */
  public final class GuideDismissListener implements GuideBuilder.GuideListener {

    @Override
    public final void onShow() {//当指导框显示的时候调用
    }

    @Override
    public final void onDismiss() {//当指导框被销毁的时候调用
      AppPreferences.getInstance().putBoolean("NOT_TIPS_MANUAL", true);
    }
  }
