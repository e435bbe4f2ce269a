/*
 * Handles a tap on a quality row. Unless the row is already selected, it scrolls from the old
 * index to the new one, stores the new selectedIndex, redraws every row and asks the
 * TorvaRaActivity listener to update the required diamonds.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.ToastHelper;

public final class QualityClickListener implements View.OnClickListener {
	
	public final QualityAdapter adapter;
	public final int position;
	
	public QualityClickListener(QualityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.selectedIndex == position) {
			return;
		}
		if(!adapter.enabled) {
			ToastHelper.showToast("该模型暂不支持高清视频");
			return;
		}
		
		adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), adapter.selectedIndex, position);// 滚动动画
		adapter.selectedIndex = position;
		adapter.notifyDataSetChanged();
		((TorvaRaActivity) adapter.listener).updateRequiredDiamonds();
	}
}
