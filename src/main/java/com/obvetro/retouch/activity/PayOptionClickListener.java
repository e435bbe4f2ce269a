/*
 * Each instance is bound to one adapter position of the pay package list.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支付套餐单个选项的点击监听器。
 * 点击后将当前选中的套餐切换到点击位置，并刷新列表和支付页状态。
 */
public final class PayOptionClickListener implements View.OnClickListener {

  public final PayActivity.SellPackageAdapter adapter;
  public final int position;

  public PayOptionClickListener(PayActivity.SellPackageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    PayActivity activity = adapter.activity;
    int oldIndex = activity.selectedPackageIndex;
    // Tapping the package that is already selected does nothing. Otherwise the list scrolls from
    // the old index to the new one and the new index is stored before the list, coupon and pay
    // button are refreshed, so all three read the new selection.
    if (oldIndex != position) {
      activity.mealLayoutManager.smoothScrollBetween(activity.mealRecycler, new RecyclerView.State(), oldIndex, position);
      adapter.activity.selectedPackageIndex = position;
      adapter.notifyDataSetChanged();
      PayActivity.refreshCoupon(adapter.activity);
      adapter.activity.updatePayButton();
    }
  }
}
