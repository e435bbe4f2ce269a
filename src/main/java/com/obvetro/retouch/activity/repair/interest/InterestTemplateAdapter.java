/*
 * Fills a two-column template grid. The constructor derives a fixed cell width from the screen
 * width minus 15dp padding on each side. Each bind gives the image view the source aspect ratio
 * through its ConstraintLayout dimensionRatio. It then asks Glide for a thumbnail of exactly that
 * width and matching height. Hot or new badges are shown per item, and taps go to a
 * MultiClickListener holding this adapter and the item.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InterestBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import app.brain.callbacks.MultiClickListener;

public final class InterestTemplateAdapter extends RecyclerView.Adapter<InterestTemplateAdapter.TemplateViewHolder> {

    public interface TemplateSelectListener {
    }

    public final Context context;
    public final TemplateSelectListener listener;
    public final ArrayList<InterestBean.Item> items = new ArrayList<>();
    /**
     * Cell width in pixels, computed once. With density 3 and a 1080px screen: padding 45, so
     * (1080 - 90) / 2 = 495.
     */
    public final int itemWidth;

    /**
     * Takes the concrete TemplateAdapterCallback but stores it as the TemplateSelectListener
     * interface.
     */
    public InterestTemplateAdapter(Context context, TemplateAdapterCallback listener) {
        this.context = context;
        this.listener = listener;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int framePadding = (int) (dm.density * 15.0F);
        this.itemWidth = (dm.widthPixels - framePadding * 2) / 2;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interest_picture_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        InterestBean.Item item = items.get(position);
        int imgW = item.getImageWidth();
        int imgH = item.getImageHeight();
        int itemWidth = this.itemWidth;

        final String ratio;
        final int thumbW = itemWidth;
        final int thumbH;

        // Both sizes must be positive to form a ratio. For 1000×1500 at width 495, height =
        // round(1.5 × 495) = 743. Math.max keeps a very wide image from rounding to 0 (10000×1
        // gives 1). Missing or zero sizes fall back to a square cell.
        if (imgW > 0 && imgH > 0) {
            ratio = imgW + ":" + imgH;
            // Request size: item width and a height that keeps the source aspect ratio
            thumbH = Math.max(1, Math.round((imgH * 1.0f) / imgW * thumbW));
        } else {
            ratio = "1:1";
            thumbH = itemWidth;
        }

        // Give the image view the source aspect ratio
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) holder.image.getLayoutParams();
        lp.dimensionRatio = ratio;
        holder.image.setLayoutParams(lp);
        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Clears the picture a recycled holder still shows, so the wrong template never flashes
        // before the new load.
        holder.image.setImageDrawable(null);
        // Decodes to the exact cell size computed above; the placeholder and error colour fill the
        // cell while loading or on failure. dontAnimate skips the crossfade.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .override(thumbW, thumbH)
                .dontAnimate()
                .placeholder(R.color.time_memory_bg_default)
                .error(R.color.time_memory_bg_default);
        Glide.with(context)
                .load(item.getImageUrl())
                .apply(options)
                .into(holder.image);

        // Hot wins over latest; with neither flag the badge is hidden so recycled holders lose
        // stale badges.
        if (item.isHot()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.iv_hot);
        } else if (item.isLatest()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new MultiClickListener(3, this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final ImageView hotIcon;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            ConstraintLayout title = itemView.findViewById(R.id.cl_title);
            ConstraintLayout template = itemView.findViewById(R.id.cl_template);
            image = itemView.findViewById(R.id.image);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            ImageView hintIcon = itemView.findViewById(R.id.image_hint);
            TextView hintText = itemView.findViewById(R.id.tv_hint);
        }
    }
}
