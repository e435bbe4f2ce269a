/*
 * Adapter that lists TorvaRaVideoStyleBean styles as square-cropped thumbnails with names and
 * marks the item at selectedPosition as selected. Each bind attaches a StyleClickListener for that
 * position, which changes the selection and notifies the listener, which is cast to
 * AiSpecialEffectsDesActivity. The styles field is public and filled from outside.
 */
package com.obvetro.retouch.activity.repair.specialeffects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class AiStyleAdapter extends RecyclerView.Adapter {
  public final StyleSelectListener listener;
  public final Context context;
  /**
   * Half the display width; every thumbnail is loaded as a square of this size.
   */
  public final int imageSize;
  public final CenterLayoutManager layoutManager;
  public final RecyclerView recyclerView;
  /**
   * Starts at 0 and becomes -1 after its first bind, so the startup report to showStyle happens
   * once.
   */
  public int pendingScrollPosition = 0;
  public int selectedPosition = 0;
  public List<TorvaRaVideoStyleBean> styles = new ArrayList<>();

  public AiStyleAdapter(Context context, StyleSelectListener listener, CenterLayoutManager layoutManager,
      RecyclerView recyclerView) {
    super();
    this.context = context;
    this.listener = listener;
    this.layoutManager = layoutManager;
    this.recyclerView = recyclerView;
    imageSize = DeviceUtils.getDisplayWidth() / 2;

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new StyleViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_ai_special_effects_des, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    StyleViewHolder viewHolder = (StyleViewHolder) holder;
    TorvaRaVideoStyleBean bean = styles.get(position);

    Glide.with(context).load(bean.getPic_path())
        .placeholder(R.drawable.camerasdk_pic_loading)
        .error(R.drawable.camerasdk_pic_loading)
        .override(imageSize, imageSize)
        .centerCrop().into(viewHolder.image);

    // The first time position 0 is bound, the scroll resets to the start and the activity is told
    // to show that style.
    if (pendingScrollPosition == position) {
      // 首次绑定待定位置时，重置滚动并通知当前选中项
      layoutManager.scrollToPosition(0);
      TorvaRaVideoStyleBean viewPagerBean = styles.get(position);
      ((AiSpecialEffectsDesActivity) listener).showStyle(viewPagerBean);
      pendingScrollPosition = -1;
    }
    // Both branches set the state, so a recycled holder never keeps an earlier selection.
    if (selectedPosition == position) {
      viewHolder.contentLayout.setSelected(true);
    } else {
      viewHolder.contentLayout.setSelected(false);
    }

    String title = bean.getName();
    viewHolder.titleText.setText(title);

    // A fresh listener captures the bound position; a selection change calls notifyDataSetChanged,
    // which rebinds every row.
    viewHolder.itemView.setOnClickListener(new StyleClickListener(this, position));
  }

  @Override
  public int getItemCount() {
    return styles.size();
  }

  /**
   * Declares no methods; callers cast the implementing object to AiSpecialEffectsDesActivity.
   */
  public interface StyleSelectListener {
  }

  public final class StyleViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout contentLayout;
    public final RoundedImageView image;
    public final TextView titleText;

    public StyleViewHolder(@NonNull View itemView) {
      super(itemView);
      contentLayout = itemView.findViewById(R.id.cl_content);
      image = itemView.findViewById(R.id.image);
      titleText = itemView.findViewById(R.id.tv_title);
    }
  }
}
