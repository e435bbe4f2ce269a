/*
 * Shows blessing style tabs in a RecyclerView, one title per BlessingListBean in styles, and
 * drives which list the host activity shows below them. Binding the item at pendingPosition, and
 * tapping any item through BlessingListItemClickListener, switch the activity between its model
 * list for the "模板" style and its content list, which is refilled with that style's AIModel list.
 * selectedIndex marks the highlighted tab. The callback must be a BlessingPosterActivity, since
 * the code casts it to reach those views.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.BlessingListBean;

import java.util.ArrayList;
import java.util.List;

public final class BlessingListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final BlessingListCallback callback;
    public List<BlessingListBean> styles = new ArrayList<>();
    /**
     * Index of the highlighted tab; it starts at 0, so the first style shows as selected before
     * any tap.
     */
    public int selectedIndex = 0;
    /**
     * Position whose bind also switches the activity's lists; it starts at 0 so the first style's
     * content appears on the first bind, then becomes -1 so later rebinds leave the lists alone.
     */
    public int pendingPosition = 0;
    public interface BlessingListCallback {

    }

    public BlessingListAdapter(Context context, BlessingListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_title, parent, false);

        return new BlessingListViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BlessingListViewHolder viewHolder = (BlessingListViewHolder) holder;
        BlessingListBean bean = styles.get(position);
        viewHolder.titleView.setText(bean.getStyle());

        if (pendingPosition == position) {
            List<AIModel> list = bean.getList();
            if ("模板".equals(bean.getStyle())) {
                ((BlessingPosterActivity) callback).modelRecycler.setVisibility(View.VISIBLE);
                ((BlessingPosterActivity) callback).contentRecycler.setVisibility(View.GONE);
            } else {
                ((BlessingPosterActivity) callback).modelRecycler.setVisibility(View.GONE);
                ((BlessingPosterActivity) callback).contentRecycler.setVisibility(View.VISIBLE);

                ((BlessingPosterActivity) callback).contentAdapter.models = list;
                ((BlessingPosterActivity) callback).contentAdapter.notifyDataSetChanged();
            }

            pendingPosition = -1;
        }

        // Title and divider share one selected state so both restyle together; the else branch
        // clears it on recycled holders that were highlighted before.
        if (selectedIndex == position) {
            viewHolder.titleView.setSelected(true);
            viewHolder.divider.setSelected(true);
        } else {
            viewHolder.titleView.setSelected(false);
            viewHolder.divider.setSelected(false);
        }

        // A new listener per bind captures this position and bean, so a tap always refers to the
        // item as it was last bound.
        viewHolder.itemView.setOnClickListener(new BlessingListItemClickListener(this, position, bean));
    }

    @Override
    public final int getItemCount() {
        return styles.size();
    }

    public final class BlessingListViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View divider;


        public BlessingListViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.view);
        }
    }
}
