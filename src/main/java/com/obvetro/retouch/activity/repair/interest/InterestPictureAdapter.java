/*
 * Binds interest items into picture cells. Each bind loads the item's image URL with Glide, marks
 * the cell selected when its position equals selectedPosition, and shows a hot or new badge. The
 * first bind of pendingScrollPosition posts a CenterScrollRunnable and reports that item to the
 * listener, then clears the field so this happens once. The bind casts the listener to
 * NewInterestPictureActivity, so the listener passed in must be that activity. Taps go to an
 * ItemClickListener built on each bind.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.content.Context;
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
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import dramevo.CenterScrollRunnable;

public final class InterestPictureAdapter extends RecyclerView.Adapter<InterestPictureAdapter.PictureViewHolder> {

    public interface PictureSelectListener {
    }

    public final Context context;
    public final RecyclerView recyclerView;
    public final CenterLayoutManager layoutManager;
    public final PictureSelectListener listener;
    /**
     * Public and replaceable; getItemCount reads its size directly, so whoever swaps it must
     * notify the adapter.
     */
    public List<InterestBean.Item> items = new ArrayList<>();
    /**
     * Starts at 1, so the second cell is drawn as selected before any tap; only the cell whose
     * bound position equals this value is marked selected.
     */
    public int selectedPosition = 1;
    // Position that is scrolled to and applied once, the first time it is bound
    public int pendingScrollPosition = 1;

    public InterestPictureAdapter(Context context, PictureSelectListener listener, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_mode, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        InterestBean.Item item = items.get(position);
        // Runs only on the first bind of the pending position, because the field is set to -1
        // right after. The scroll is posted so it runs after the current bind returns, not during
        // the layout pass.
        if (pendingScrollPosition == position) {
            recyclerView.post(new CenterScrollRunnable(this, position, 0));
            ((NewInterestPictureActivity) listener).onListenItem(item);
            pendingScrollPosition = -1;
        }
        // Set on every bind because holders are recycled: the customize overlay is always hidden
        // and the picture always shown.
        holder.customizeLayout.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.getImageUrl()).into(holder.image);
        if (selectedPosition == position) {
            holder.contentLayout.setSelected(true);
        } else {
            holder.contentLayout.setSelected(false);
        }
        // Hot takes precedence over latest when both flags are set; with neither, the badge is
        // hidden so a recycled holder drops an old badge.
        if (item.isHot()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.iv_hot);
        } else if (item.isLatest()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }
        // A new listener is made on each bind so it carries this bind's position and item, not
        // those of the holder's earlier use.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class PictureViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout contentLayout;
        public final RoundedImageView image;
        public final ImageView hotIcon;
        public final ConstraintLayout customizeLayout;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            image = itemView.findViewById(R.id.image);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            ImageView hintIcon = itemView.findViewById(R.id.image_hint);
            TextView hintText = itemView.findViewById(R.id.tv_hint);
            customizeLayout = itemView.findViewById(R.id.cl_customize);
        }
    }
}
