/*
 * Shows a strip of template modes. Index 1 starts out both pending and selected, so its first bind
 * centers it and hands the item to the activity's applyItem. The custom-template item shows only
 * its customize panel and uses TemplateItemApplyListener. All other items load their result image
 * through Glide, show a hot or new badge, and use TemplateItemSelectListener. When the list has
 * fewer than two items, position 1 never binds, so nothing is applied or centered at first.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import dramevo.RecyclerCenterRunnable;

import java.util.ArrayList;
import java.util.List;

public final class UpdatePictureModeAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ModeCallback callback;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Targets the second item. It becomes -1 after its first bind so it is applied only once.
     */
    public int pendingScrollPosition = 1;
    public int selectedPosition = 1;

    public List<UpdatePictureBean.Item> items = new ArrayList<>();

    public UpdatePictureModeAdapter(Context context, ModeCallback callback, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_mode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModeViewHolder modeHolder = (ModeViewHolder) holder;
        UpdatePictureBean.Item item = items.get(position);

        // The callback must be an UpdatePictureMakeActivity; any other ModeCallback makes this
        // cast throw ClassCastException.
        if (pendingScrollPosition == position) {
            recyclerView.post(new RecyclerCenterRunnable(this, position, 1));
            ((UpdatePictureMakeActivity) callback).applyItem(item);
            pendingScrollPosition = -1;
        }

        // 自定义项
        if ("自定义模板".equals(item.getShowInfo())) {
            if (selectedPosition == position) {
                modeHolder.contentLayout.setSelected(true);
            } else {
                modeHolder.contentLayout.setSelected(false);
            }

            modeHolder.customizeLayout.setVisibility(View.VISIBLE);
            modeHolder.hotIcon.setVisibility(View.GONE);
            modeHolder.imageView.setVisibility(View.GONE);
            modeHolder.itemView.setOnClickListener(new TemplateItemApplyListener(this, position, item));
            return;
        }

        // Reset explicitly because this holder may have shown the custom item before it was
        // recycled.
        modeHolder.customizeLayout.setVisibility(View.GONE);
        RoundedImageView imageView = modeHolder.imageView;
        imageView.setVisibility(View.VISIBLE);

        // Loads without options, so the image keeps the size and scaling given by the layout.
        RequestBuilder<Drawable> builder = Glide.with(context).load(item.getResultImageUrl());
        builder.into(imageView);

        if (selectedPosition == position) {
            modeHolder.contentLayout.setSelected(true);
        } else {
            modeHolder.contentLayout.setSelected(false);
        }

        // As in the grid, hot takes priority over latest, and items with neither flag hide the
        // badge.
        if (item.isHot()) {
            modeHolder.hotIcon.setVisibility(View.VISIBLE);
            modeHolder.hotIcon.setImageResource(R.mipmap.iv_hot);
        } else if (item.isLatest()) {
            modeHolder.hotIcon.setVisibility(View.VISIBLE);
            modeHolder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
        } else {
            modeHolder.hotIcon.setVisibility(View.GONE);
        }
        modeHolder.itemView.setOnClickListener(new TemplateItemSelectListener(this, position, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ModeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout contentLayout;
        public final RoundedImageView imageView;
        public final ImageView hotIcon;
        public final ConstraintLayout customizeLayout;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);

            // The two hint views below are looked up but not kept as fields.
            contentLayout = itemView.findViewById(R.id.cl_content);
            imageView = itemView.findViewById(R.id.image);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            ImageView imageHint = itemView.findViewById(R.id.image_hint);
            TextView textHint = itemView.findViewById(R.id.tv_hint);
            customizeLayout = itemView.findViewById(R.id.cl_customize);
        }
    }

    /**
     * Declares no methods; onBindViewHolder relies on the concrete activity class instead.
     */
    public interface ModeCallback {
    }
}
