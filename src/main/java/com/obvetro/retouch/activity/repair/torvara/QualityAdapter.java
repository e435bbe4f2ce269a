/*
 * RecyclerView adapter for the quality choices. Each row shows titles.get(position) and the
 * description at the same index when one exists, and is marked selected when it equals
 * selectedIndex. Every bind attaches a QualityClickListener holding this adapter and the row
 * position; that listener changes selectedIndex and redraws the list. Text colour comes from a
 * ColorStateList, so the selected flag set during binding switches the colour.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality options. titles decides the item count, and descriptions may be shorter.
 */
public final class QualityAdapter extends RecyclerView.Adapter {

	public List<String> titles = new ArrayList<String>();
	public List<String> descriptions = new ArrayList<String>();
	
	public interface QualitySelectListener {
	}

	public final boolean enabled = true;
	
	public final Context context;
	public final CenterLayoutManager layoutManager;
	public final RecyclerView recyclerView;
	public final QualitySelectListener listener;
	
	/**
	 * Index into titles of the highlighted row. It starts at 0, so the first row begins selected,
	 * and QualityClickListener writes it.
	 */
	public int selectedIndex = 0;
	
	public QualityAdapter(Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, QualitySelectListener listener) {
		this.context = context;
		this.layoutManager = layoutManager;
		this.recyclerView = recyclerView;
		this.listener = listener;
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new QualityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_motion_quality, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final QualityViewHolder viewHolder = (QualityViewHolder) holder;

		if(!enabled && position == 1) {
			viewHolder.titleView.setTextColor(Color.parseColor("#aaaaaa"));
			viewHolder.subtitleView.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			// A ColorStateList uses the first state spec that matches, so a selected view gets
			// ai_motion_mode_color and any other enabled view gets black.
			ColorStateList colorStateList = new ColorStateList(
					new int[][]{new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_enabled}},
					new int[]{context.getResources().getColor(R.color.ai_motion_mode_color), context.getResources().getColor(R.color.black)}
			);
			viewHolder.titleView.setTextColor(colorStateList);
			viewHolder.subtitleView.setTextColor(colorStateList);
		}

		viewHolder.titleView.setText(titles.get(position));
		// A row without a subtitle shows an empty subtitle.
		if(descriptions.size() > position) {
			viewHolder.subtitleView.setText(descriptions.get(position));
		} else {
			viewHolder.subtitleView.setText("");
		}
		
		// Selection is set on the container and on both text views so each picks up its selected
		// colour. Both branches are needed because recycled holders keep their old state.
		if(selectedIndex == position) {
			viewHolder.itemLayout.setSelected(true);
			viewHolder.titleView.setSelected(true);
			viewHolder.subtitleView.setSelected(true);
		} else {
			viewHolder.itemLayout.setSelected(false);
			viewHolder.titleView.setSelected(false);
			viewHolder.subtitleView.setSelected(false);
		}
		
		// A new listener per bind captures the current position, which stays correct after
		// notifyDataSetChanged rebinds.
		viewHolder.itemView.setOnClickListener(new QualityClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		return titles.size();
	}
	
	/**
	 * Holds the row's views, found once by id in item_ai_motion_quality.
	 */
	public final class QualityViewHolder extends RecyclerView.ViewHolder {
		public final ConstraintLayout itemLayout;// 容器
		public final TextView titleView;// 中文标题
		public final TextView subtitleView;// 副标题
		
		public QualityViewHolder(@NonNull View itemView) {
			super(itemView);
			itemLayout = (ConstraintLayout) itemView.findViewById(R.id.cli_shape);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			subtitleView = (TextView) itemView.findViewById(R.id.tv_title2);
		}
	}
}
