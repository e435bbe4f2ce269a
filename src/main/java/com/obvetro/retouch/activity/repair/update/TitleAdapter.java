/*
 * Shows the category tabs and keeps track of which one is selected. The first time the tab at
 * pendingScrollPosition (index 0) binds, it hands that category's item list to
 * callback.loadTemplates, sets loaded, and posts a centering scroll, so this initial delivery
 * happens once. After that, TitleClickListener changes selectedPosition and delivers lists through
 * selectTemplates. On each bind, the tab and its indicator are set as selected or not to match
 * selectedPosition.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import dramevo.CenterScrollRunnable;

import java.util.ArrayList;
import java.util.List;

public final class TitleAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final TitleCallback callback;
    public final CenterLayoutManager layoutManager;
    /**
     * Set from outside. While it is null, the initial centering scroll is skipped, but the
     * templates are still delivered.
     */
    public RecyclerView recyclerView;

    /**
     * Tab index whose first bind triggers the initial load. It is reset to -1 afterwards so it
     * can't match a later position.
     */
    public int pendingScrollPosition = 0;
    public int selectedPosition = 0;
    public List<UpdatePictureBean> categories = new ArrayList<>();

    // Set once the initial category's templates have been delivered
    public boolean loaded = false;

    public TitleAdapter(Context context, TitleCallback callback, CenterLayoutManager layoutManager) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        titleHolder.titleView.setText(categories.get(position).getType());

        // Both the position check and the loaded flag must pass, so rebinding tab 0 after the load
        // does nothing more. An empty category list never binds, so it never loads.
        if (pendingScrollPosition == position && !loaded) {
            List<UpdatePictureBean.Item> items = categories.get(position).getList();
            callback.loadTemplates(items);
            loaded = true;
            pendingScrollPosition = -1;

            View recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // Posted so the centering scroll runs after the current layout pass instead of
                // during the bind.
                recyclerView.post(new CenterScrollRunnable(this, position, 1));
            }
        }

        // Both states are set explicitly because a recycled holder may carry the selection of
        // another tab.
        if (selectedPosition == position) {
            titleHolder.titleView.setSelected(true);
            titleHolder.indicator.setSelected(true);
        } else {
            titleHolder.titleView.setSelected(false);
            titleHolder.indicator.setSelected(false);
        }
        // Each bind attaches a new listener holding this row's position, so a reused holder never
        // reports its old position.
        titleHolder.itemView.setOnClickListener(new TitleClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View indicator;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.view);
        }
    }

    public interface TitleCallback {
        void loadTemplates(List<UpdatePictureBean.Item> templates);
        void selectTemplates(List<UpdatePictureBean.Item> templates);
    }
}
