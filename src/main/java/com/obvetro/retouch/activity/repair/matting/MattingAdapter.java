/*
 * Lists matting styles as thumbnails built from each EliminateBean's result image URL. It marks
 * the cell whose position equals selectedPosition and shows a coin badge with the cost when the
 * cost is positive. Each bind attaches a MattingItemClickListener with the position and bean. That
 * listener scrolls through the shared layout manager and RecyclerView, updates the selection and
 * writes into the callback, which it casts to MattingActivity, so the callback must be that
 * activity.
 */
package com.obvetro.retouch.activity.repair.matting;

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
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class MattingAdapter extends RecyclerView.Adapter<MattingAdapter.MattingViewHolder> {

    public interface MattingCallback {}

    public final Context context;
    public final MattingCallback callback;
    public final RecyclerView recyclerView;
    public final CenterLayoutManager layoutManager;
    public List<EliminateBean> items = new ArrayList<>();
    /**
     * -1 matches no position, so no cell is highlighted until the first tap.
     */
    public int selectedPosition = -1;

    public MattingAdapter(Context context, MattingCallback callback, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public MattingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_matting, parent, false);
        return new MattingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MattingViewHolder holder, int position) {
        EliminateBean item = items.get(position);
        Glide.with(context).load(item.getResultImageUrl()).into(holder.image);
        if (selectedPosition == position) {
            holder.contentLayout.setSelected(true);
        } else {
            holder.contentLayout.setSelected(false);
        }
        // A cost of zero or below hides both the diamond icon and the count, including on recycled
        // holders that showed a cost before.
        if (item.getCostRestoreCoins() > 0) {
            holder.diamondIcon.setVisibility(View.VISIBLE);
            holder.diamondText.setVisibility(View.VISIBLE);
            holder.diamondText.setText(String.valueOf(item.getCostRestoreCoins()));
        } else {
            holder.diamondIcon.setVisibility(View.GONE);
            holder.diamondText.setVisibility(View.GONE);
        }
        // A new listener on each bind captures the current position and bean, so rebinding after
        // the data changes keeps taps correct.
        holder.itemView.setOnClickListener(new MattingItemClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MattingViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final ImageView diamondIcon;
        public final TextView diamondText;
        public final ConstraintLayout contentLayout;

        public MattingViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            image = itemView.findViewById(R.id.image);
            diamondIcon = itemView.findViewById(R.id.iv_diamonds);
            diamondText = itemView.findViewById(R.id.tv_diamonds);
        }
    }

}
