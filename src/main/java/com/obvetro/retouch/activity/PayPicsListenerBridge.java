/*
 * Holds the pay screen's recommended-pictures adapter and implements the picture-click interface
 * of CommendPicsListView, declaring no methods of its own.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.ui.view.CommendPicsListView;

/**
 * 支付页推荐图片列表的监听器。
 */
public final class PayPicsListenerBridge implements CommendPicsListView.OnPicClickListener {

  public final PayActivity.CommendAdapter listener;

  public PayPicsListenerBridge(PayActivity.CommendAdapter listener) {
    this.listener = listener;
  }

}
