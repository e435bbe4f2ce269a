/*
 * Binds a list of cells in which position 0 is a fixed entry cell and each later position shows
 * the image of the element of items at that index, loaded with Glide. Selection is kept in
 * selectedPosition and drawn by the content layout's selected state and padding. The click
 * listeners change the selection and call notifyDataSetChanged, so every cell rebinds. On the
 * first bind of pendingScrollPosition the adapter previews that item through the activity once.
 * The callback is cast to ReplacementActivity, so it must be that activity.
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

public final class ReplacementItemAdapter extends RecyclerView.Adapter {
    /**
     * Position previewed on its first bind. It starts at 1, the first cell after the entry cell,
     * and is set to -1 once used so the preview runs only once.
     */
    public int pendingScrollPosition = 1;
    public final Context context;
    public final ItemAdapterCallback callback;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Starts at 1, so the first item after the entry cell is drawn as selected before any tap.
     */
    public int selectedPosition = 1;
    /**
     * The list index matches the adapter position, including index 0 for the entry cell, whose
     * element is never read here.
     */
    public List<ReplacementBean.Item> items = new ArrayList();
    /**
     * When false, the pending preview in onBindViewHolder is skipped.
     */
    public boolean autoSelectFirst = true;

    public ReplacementItemAdapter(Context context, ItemAdapterCallback callback, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_replacement_mode, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Position 0 is the model entry cell.
        if (position == 0) {
            // Shows the hint views and hides the image. Holders are recycled, so each branch sets
            // the visibility of every one of these views.
            itemViewHolder.hintImage.setVisibility(View.VISIBLE);
            itemViewHolder.hintText.setVisibility(View.VISIBLE);
            TextView hintText1 = itemViewHolder.hintText1;
            hintText1.setVisibility(View.VISIBLE);
            hintText1.setText(Html.fromHtml("<u>半身/全身</u>"));
            itemViewHolder.image.setVisibility(View.GONE);

            int selected = this.selectedPosition;
            View content = itemViewHolder.contentLayout;
            if (selected == position) {
                content.setSelected(true);
            } else {
                content.setSelected(false);
            }

            itemViewHolder.itemView.setOnClickListener(new ReplacementModeClickListener(this));
            // Clearing the long-click listener stops a recycled holder from keeping an item's
            // delete listener on the entry cell.
            itemViewHolder.itemView.setOnLongClickListener(null);
            hintText1.setOnClickListener(new ReplacementHintClickListener(this));
        } else {
            itemViewHolder.hintImage.setVisibility(View.GONE);
            itemViewHolder.hintText.setVisibility(View.GONE);
            itemViewHolder.hintText1.setVisibility(View.GONE);
            RoundedImageView image = itemViewHolder.image;
            image.setVisibility(View.VISIBLE);

            Context ctx = this.context;
            Glide.with(ctx).load(this.items.get(position).getImageUrl()).into(image);

            // Preview the pending item once when it is first bound.
            if (autoSelectFirst && pendingScrollPosition == position) {
                // Runs during binding: it scrolls the strip to the start, hands the item to the
                // activity for preview, then clears pendingScrollPosition so later rebinds of the
                // same position do not preview again.
                this.layoutManager.scrollToPosition(0);
                ReplacementBean.Item item = this.items.get(position);
                ((ReplacementActivity) this.callback).previewModelItem(item);
                pendingScrollPosition = -1;
            }

            int selected = this.selectedPosition;
            View content = itemViewHolder.contentLayout;
            if (selected == position) {
                content.setSelected(true);
                // Selected cells get 3 dp of padding on all sides and others 1 dp. Both branches
                // set it, so a recycled holder does not keep the old value.
                int padding = androidx.collection.ColorAndCheckHelpers.dpToPx(ctx, 3.0F);
                content.setPadding(padding, padding, padding, padding);
            } else {
                content.setSelected(false);
                int padding = androidx.collection.ColorAndCheckHelpers.dpToPx(ctx, 1.0F);
                content.setPadding(padding, padding, padding, padding);
            }

            // The new listeners capture this bind's position. Every selection change calls
            // notifyDataSetChanged, so the captured positions are refreshed on each rebind.
            itemViewHolder.itemView.setOnClickListener(new ReplacementItemClickListener(this, position));
            itemViewHolder.itemView.setOnLongClickListener(new ReplacementItemLongClickListener(this, position));
        }

    }

    @Override
    public final int getItemCount() {
        // The count includes index 0 of items, so items must hold an element at index 0 for the
        // entry cell.
        return this.items.size();
    }

    /**
     * Empty marker interface. The listeners cast it to ReplacementActivity to reach its methods.
     */
    public interface ItemAdapterCallback {
    }

    /**
     * Holds the cell's views, looked up once per inflated layout.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout contentLayout;
        public final RoundedImageView image;
        public final TextView hintText;
        public final ImageView hintImage;

        public final TextView hintText1;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            image = itemView.findViewById(R.id.image);
            hintImage = itemView.findViewById(R.id.image_hint);
            hintText = itemView.findViewById(R.id.tv_hint);
            hintText1 = itemView.findViewById(R.id.tv_hint1);
        }
    }
}
