/*
 * RecyclerView adapter for the AI motion models. Each row loads the model image with Glide and
 * takes its titles from the show name, a JSON object whose restore field holds a comma-separated
 * pair. It also shows a new or hot badge. The selected row gets no click listener, while every
 * other row gets a ModelClickListener with its own position.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model list for AI motion. selectedPosition marks the highlighted item, and the cost and restore
 * text getters read that item.
 */
public final class TorvaRaModelAdapter extends RecyclerView.Adapter {
	
	public List<TorvaRaModelBean> data = new ArrayList<TorvaRaModelBean>();
	
	public interface ModelSelectListener {
	}
	
	public final Context context;
	public final ModelSelectListener listener;
	public int selectedPosition = 0;
			
	public TorvaRaModelAdapter(Context context, ModelSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	
	/**
	 * Returns "" while the list is empty or the index is out of range, so callers can show nothing
	 * before data load.
	 */
	public String getSelectedCostPoints() {
		if(data != null && selectedPosition >= 0 && data.size() > selectedPosition)
			return data.get(selectedPosition).getCostPoints();
		return "";
	}
	
	/**
	 * Parses the selected model's description as JSON and returns its restore field. optString
	 * gives "" when the key is absent, and the catch returns "" for text that is not a JSON
	 * object. Precondition: selectedPosition must be a valid index into data, because get() is
	 * called without a check.
	 */
	public String getSelectedRestoreText() {
		try {
			JSONObject json = new JSONObject(data.get(selectedPosition).getDescription());
			return json.optString("restore");
		} catch (JSONException ex) {
			
		}
		return "";
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_motion_mode, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final ModelViewHolder modelViewHolder = (ModelViewHolder) holder;
		TorvaRaModelBean model = data.get(position);
		Glide.with(context)
				.load(model.getModelImage())
				.centerCrop()
				.into(modelViewHolder.backImage);
		// Example: {"restore":"A,B"} sets the title to A and the English title to B. A value with
		// no comma fills only the title. A parse failure or an empty value leaves both views
		// unchanged.
		try {
			JSONObject json = new JSONObject(model.getShowName());
			String title = json.optString("restore");
			if(!TextUtils.isEmpty(title)) {
				// split drops trailing empty strings, so "A," yields one title and "," yields
				// none, which is why both lengths are checked.
				String[] titles = title.split(",");
				if(titles.length > 0) {
					modelViewHolder.titleView.setText(titles[0]);
				}
				if(titles.length > 1) {
					modelViewHolder.titleEnView.setText(titles[1]);
				}
			}
		} catch (JSONException ex) {
			
		}
		
		// New takes precedence over hot, so a model that is both shows the new icon.
		if(model.isLatest()) {
			modelViewHolder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
			modelViewHolder.hotIcon.setVisibility(View.VISIBLE);
		} else {
			if(model.isHot()) {
				modelViewHolder.hotIcon.setImageResource(R.mipmap.iv_hot);
				modelViewHolder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				modelViewHolder.hotIcon.setVisibility(View.GONE);
			}
		}
		
		
		if(selectedPosition == position) {
			modelViewHolder.itemLayout.setSelected(true);
			modelViewHolder.titleView.setSelected(true);
			// Clearing the listener makes a tap on the selected row do nothing. It also replaces
			// any listener a recycled holder still carries.
			modelViewHolder.itemView.setOnClickListener(null);
		} else {
			modelViewHolder.itemLayout.setSelected(false);
			modelViewHolder.titleView.setSelected(false);

			modelViewHolder.itemView.setOnClickListener(new ModelClickListener(this, position));
		}
	}

	@Override
	public int getItemCount() {
		return data.size();	
	}
	
	public final class ModelViewHolder extends RecyclerView.ViewHolder {
		public final ConstraintLayout itemLayout;// 容器
		public final TextView titleView;// 中文标题
		public final TextView titleEnView;// 英文标题
		public final ImageView backImage;// 背景
		public final ImageView hotIcon;// hot/new
		
		public ModelViewHolder(@NonNull View itemView) {
			super(itemView);
			itemLayout = (ConstraintLayout) itemView.findViewById(R.id.cli_shape);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			titleEnView = (TextView) itemView.findViewById(R.id.tv_title_en);
			backImage = (ImageView) itemView.findViewById(R.id.image_back);
			hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
		}
	}
}
