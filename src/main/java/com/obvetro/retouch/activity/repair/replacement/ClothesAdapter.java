/*
 * Feeds a horizontal RecyclerView with the clothing items for one category. Position 0 is always
 * drawn as an upload tile with hint text, and every later position shows its item's image, loaded
 * by Glide. The adapter holds the shared selection state in selectedIndex and
 * pendingScrollPosition. The separate click listener classes read and write that state. Each bind
 * hands the row fresh listener objects that capture its position. Those listeners cast the
 * adapter's listener to ReplacementActivity, so the host passed in must be that activity.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.Context;
import android.text.Html;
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
import com.obvetro.retouch.model.ReplacementBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/** Horizontal recycler of category reference images. */
public final class ClothesAdapter extends RecyclerView.Adapter {

    /** Implemented by the hosting activity. */
    public interface ClothesAdapterListener {
    }

    /**
     * Position whose next bind scrolls the list back to the start, after which it is set to -1 so
     * the scroll happens once. Only image rows (position 1 and up) check this value.
     */
    public int pendingScrollPosition = 0;
    /**
     * Index of the highlighted row, moved by ClothesItemClickListener; 0 means the upload tile is
     * highlighted.
     */
    public int selectedIndex = 0;
    public final Context context;
    /**
     * Backing list. Entry 0 is never drawn as an image because position 0 is the upload tile, and
     * an empty list shows no tile at all since the count comes from this list.
     */
    public List<ReplacementBean.Item> items = new ArrayList<>();
    /**
     * Category label that the click listeners read to pick a garment slot. It is compared against
     * the literal category strings in ClothesItemClickListener.
     */
    public String category = "";
    public final ClothesAdapterListener listener;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public ClothesAdapter(Context context, ClothesAdapterListener listener, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Caches the row's views once so binding only changes visibility and content. Holders are
     * recycled between the upload tile and image rows, so both bind branches set every visibility
     * they touch.
     */
    public final class ClothesViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout contentLayout;
        public final RoundedImageView image;
        public final ImageView imageHint;
        public final TextView hintText;
        public final TextView hintText1;

        public ClothesViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            image = itemView.findViewById(R.id.image);
            imageHint = itemView.findViewById(R.id.image_hint);
            hintText = itemView.findViewById(R.id.tv_hint);
            hintText1 = itemView.findViewById(R.id.tv_hint1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClothesViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_replacement_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ClothesViewHolder.
        ClothesViewHolder itemHolder = (ClothesViewHolder) holder;
        // Position 0 is the upload entry
        if (position == 0) {
            itemHolder.imageHint.setVisibility(View.VISIBLE);
            itemHolder.hintText.setVisibility(View.VISIBLE);
            itemHolder.hintText1.setVisibility(View.VISIBLE);
            itemHolder.hintText.setText("上传服装图");
            // Html.fromHtml renders the u tag, so the "laid flat, no hanger" hint appears
            // underlined; this view gets its own click listener below.
            itemHolder.hintText1.setText(Html.fromHtml("<u>平铺无衣架</u>"));
            itemHolder.image.setVisibility(View.GONE);
            if (selectedIndex == position) {
                itemHolder.contentLayout.setSelected(true);
            } else {
                itemHolder.contentLayout.setSelected(false);
            }

            itemHolder.itemView.setOnClickListener(new ClothesAddClickListener(this));
            // Clears any long-click listener left by a recycled image row, so the upload tile
            // cannot start the delete flow.
            itemHolder.itemView.setOnLongClickListener(null);
            itemHolder.hintText1.setOnClickListener(new ClothesHintClickListener(this));
        } else {
            itemHolder.imageHint.setVisibility(View.GONE);
            itemHolder.hintText.setVisibility(View.GONE);
            itemHolder.hintText1.setVisibility(View.GONE);
            itemHolder.image.setVisibility(View.VISIBLE);
            // Glide loads the item's URL asynchronously into the recycled ImageView, replacing the
            // image from the previous bind.
            Glide.with(context).load(items.get(position).getImageUrl()).into(itemHolder.image);
            if (pendingScrollPosition == position) {
                // When the pending row binds, the list scrolls back to position 0. The flag is
                // then cleared to -1 so later binds of that row do not scroll again.
                layoutManager.scrollToPosition(0);
                pendingScrollPosition = -1;
            }
            if (selectedIndex == position) {
                itemHolder.contentLayout.setSelected(true);
                // Selected rows get 3dp padding on each side and others get 1dp. Both values are
                // set on every bind because a recycled holder keeps the padding from its last
                // position.
                itemHolder.contentLayout.setPadding(androidx.collection.ColorAndCheckHelpers.dpToPx(context, 3.0F), androidx.collection.ColorAndCheckHelpers.dpToPx(context, 3.0F),
                        androidx.collection.ColorAndCheckHelpers.dpToPx(context, 3.0F), androidx.collection.ColorAndCheckHelpers.dpToPx(context, 3.0F));

            } else {
                itemHolder.contentLayout.setSelected(false);
                itemHolder.contentLayout.setPadding(androidx.collection.ColorAndCheckHelpers.dpToPx(context, 1.0F), androidx.collection.ColorAndCheckHelpers.dpToPx(context, 1.0F),
                        androidx.collection.ColorAndCheckHelpers.dpToPx(context, 1.0F), androidx.collection.ColorAndCheckHelpers.dpToPx(context, 1.0F));

            }
            // Each bind creates listeners that capture this position. They stay in step because
            // the click listeners call notifyDataSetChanged, which rebinds every row.
            itemHolder.itemView.setOnClickListener(new ClothesItemClickListener(this, position));
            itemHolder.itemView.setOnLongClickListener(new ClothesItemLongClickListener(this, position));
        }
    }
}
