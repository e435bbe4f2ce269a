/*
 * Fills a two-column grid of picture templates from the bean items handed to setItems, wrapping
 * each one as a TemplateItem whose type is 2 for the item whose showInfo matches the
 * custom-template label and 1 for every other item. Every row uses the same layout. Binding sizes
 * the image from that item's own dimensions, then loads it through Glide. Type 2 rows show a
 * bundled drawable and get an ActionClickListener3. Type 1 rows load the item's result image URL,
 * show a hot or new badge, and get a SwitchClickListener.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.makeramen.roundedimageview.RoundedImageView;

import app.brain.callbacks.ActionClickListener3;
import app.brain.callbacks.SwitchClickListener;

import java.util.ArrayList;
import java.util.List;

public final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final TemplateCallback callback;
    public final ArrayList<TemplateItem> items = new ArrayList<>();
    public final int itemWidth;

    public TemplateAdapter(Context context, TemplateActivityListener callback) {
        this.context = context;
        this.callback = callback;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Subtracts 15dp of padding on each side. The dp value is truncated to int before it is
        // doubled, so at density 2.625 this gives (int) 39.375 * 2 = 78.
        int padding = (int) (metrics.density * 15) * 2;
        // Gives the width of one column. For example, at density 3 on a 1080px screen, padding is
        // 90 and each column is (1080 - 90) / 2 = 495px wide.
        itemWidth = (metrics.widthPixels - padding) / 2;
    }

    public final void setItems(List<UpdatePictureBean.Item> data) {
        // Replaces the list instead of appending to it. A null list leaves the grid empty, and the
        // full notify then rebinds every visible row.
        items.clear();
        if (data != null) {
            for (UpdatePictureBean.Item item : data) {
                if ("自定义模板".equals(item.getShowInfo())) {
                    items.add(new TemplateItem(2, item));
                } else {
                    items.add(new TemplateItem(1, item));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateItem template = items.get(position);

        TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
        // The shared layout also holds a title section, and every bind hides it.
        templateHolder.titleLayout.setVisibility(View.GONE);
        templateHolder.templateLayout.setVisibility(View.VISIBLE);

        UpdatePictureBean.Item item = template.item;
        int width = itemWidth;
        int height;

        String ratio;
        int imageWidth = item.getImageWidth();
        int imageHeight = item.getImageHeight();
        // Uses the item's real aspect ratio only when both sides are positive. For example,
        // 720x1280 at a width of 495 gives the ratio "720:1280" and a height of round(495 *
        // 1.7778) = 880.
        if (imageWidth > 0 && imageHeight > 0) {
            ratio = imageWidth + ":" + imageHeight;
            // The max with 1 keeps the Glide override at 1px or more when a very wide image would
            // round the height down to 0.
            height = Math.max(1, Math.round(width * (imageHeight * 1.0f / imageWidth)));
        } else {
            // A missing or non-positive dimension falls back to a square cell.
            ratio = "1:1";
            height = width;
        }

        RoundedImageView imageView = templateHolder.imageView;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // Lets ConstraintLayout derive the image's height from its width using the same ratio
        // computed above.
        params.dimensionRatio = ratio;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clears any image left from the recycled holder's previous item, so it doesn't show while
        // the new load is pending.
        imageView.setImageDrawable(null);

        if (template.type == 2) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(width, height)
                    .dontAnimate()
                    .placeholder(R.color.time_memory_bg_default)
                    .error(R.color.time_memory_bg_default);
            Drawable drawable;
            // The custom entry always shows a bundled drawable rather than a remote image.
            drawable = context.getResources().getDrawable(R.mipmap.universal_update);
            RequestBuilder<Drawable> builder = Glide.with(context).load(drawable);
            builder.apply(options).into(imageView);
            templateHolder.itemView.setOnClickListener(new ActionClickListener3(4, this, item));
        } else {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(width, height)
                    .dontAnimate()
                    .placeholder(R.color.time_memory_bg_default)
                    .error(R.color.time_memory_bg_default);
            // Uses the same placeholder, error colour and override size as the custom branch, but
            // loads from the item's URL.
            RequestBuilder<Drawable> builder = Glide.with(context).load(item.getResultImageUrl());
            builder.apply(options).into(imageView);
            // A hot item shows the hot badge even when it is also the latest. Because holders are
            // recycled, every path sets the badge's visibility explicitly.
            if (item.isHot()) {
                templateHolder.hotIcon.setVisibility(View.VISIBLE);
                templateHolder.hotIcon.setImageResource(R.mipmap.iv_hot);
            } else if (item.isLatest()) {
                templateHolder.hotIcon.setVisibility(View.VISIBLE);
                templateHolder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
            } else {
                templateHolder.hotIcon.setVisibility(View.GONE);
            }
            templateHolder.itemView.setOnClickListener(new SwitchClickListener(7, this, item));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same layout for every view type; the type only changes what
        // onBindViewHolder does.
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        TemplateItem item = items.get(position);
        // Returns 1 or 2 as assigned in setItems.
        return item.type;
    }

    /**
     * Pairs a bean item with the row type that setItems chose for it.
     */
    public static final class TemplateItem {

        public final int type; // 1：模板项
        public final UpdatePictureBean.Item item;

        public TemplateItem(int type, UpdatePictureBean.Item item) {
            this.type = type;
            this.item = item;
        }
    }

    /**
     * Looks up each view once per holder so binding doesn't search the tree again.
     */
    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout titleLayout;
        public final ConstraintLayout templateLayout;
        public final RoundedImageView imageView;
        public final ImageView hotIcon;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.cl_title);
            templateLayout = itemView.findViewById(R.id.cl_template);
            imageView = itemView.findViewById(R.id.image);
            hotIcon = itemView.findViewById(R.id.iv_hot);
        }
    }

    /**
     * Declares no methods.
     */
    public interface TemplateCallback {
    }
}
