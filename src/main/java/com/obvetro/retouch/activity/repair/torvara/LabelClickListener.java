/*
 * Handles a tap on a label tab in TorvaRaPopup. It moves the popup's selectedIndex to the tapped
 * position, scrolls the tab list there and redraws the tabs, then, when labels exist, gives the
 * flow layout that tab's label list.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class LabelClickListener implements View.OnClickListener {
	
	public final TorvaRaPopup.LabelAdapter owner;
	public final int position;
	
	public LabelClickListener(TorvaRaPopup.LabelAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(owner.popup.selectedIndex == position) {
			return;
		}
		// 滚动动画
		CenterLayoutManager.fromPosition = owner.popup.selectedIndex;
		CenterLayoutManager.toPosition = position;
		owner.popup.tabLayoutManager.smoothScrollToPosition(owner.popup.tabRecycler, position);
		owner.popup.selectedIndex = position;
		owner.notifyDataSetChanged();
		
		// With no labels loaded, get(position) would throw, so the flow layout keeps its current
		// items.
		if(!owner.popup.labels.isEmpty()) {
			owner.popup.flowAdapter.items = owner.popup.labels.get(position).getLabel();
			owner.popup.flowAdapter.flowLayout.requestLayout();
		}
	}
}
