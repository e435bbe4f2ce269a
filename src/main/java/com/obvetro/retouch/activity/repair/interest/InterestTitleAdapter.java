/*
 * Shows the category titles and drives the item list below them. On the first bind of
 * pendingScrollPosition, and only while initialLoaded is false, it passes that category's items to
 * setInitialItems. It then marks the load done and posts a SmoothScrollRunnable if a RecyclerView
 * has been attached. Each title is highlighted when its position equals selectedPosition, and a
 * TitleClickListener per bind handles taps.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

import dramevo.SmoothScrollRunnable;

public final class InterestTitleAdapter extends RecyclerView.Adapter<InterestTitleAdapter.TitleViewHolder> {

    /**
     * setItems replaces the shown items on a tap. setInitialItems is used only from the first
     * bind; in TemplateDataCallback it defers the same update with a post.
     */
    public interface TitleDataListener {
        void setItems(List<InterestBean.Item> items);

        void setInitialItems(List<InterestBean.Item> items);
    }

    public final Context context;
    public final TitleDataListener listener;
    public final CenterLayoutManager layoutManager;
    /**
     * Not set by the constructor; while null, the scroll steps in bind and in TitleClickListener
     * are skipped.
     */
    public RecyclerView recyclerView;
    public List<InterestBean> titles = new ArrayList<>();
    public int selectedPosition = 0;
    /**
     * Together with initialLoaded this makes the first load fire once; both are changed right
     * after it runs.
     */
    public int pendingScrollPosition = 0;
    public boolean initialLoaded = false;

    public InterestTitleAdapter(Context context, TitleDataListener listener, CenterLayoutManager layoutManager) {
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final View divider;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.view);
        }
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_picture_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        InterestBean interestBean = titles.get(position);
        holder.titleText.setText(interestBean.getType());
        if (pendingScrollPosition == position && !initialLoaded) {
            List<InterestBean.Item> items = titles.get(position).getItems();
            listener.setInitialItems(items);
            initialLoaded = true;
            pendingScrollPosition = -1;
            if (recyclerView != null) {
                recyclerView.post(new SmoothScrollRunnable(this, position));
            }
        }
        // The title text and its divider share one selected state, so only the title at
        // selectedPosition shows as active.
        if (selectedPosition == position) {
            holder.titleText.setSelected(true);
            holder.divider.setSelected(true);
        } else {
            holder.titleText.setSelected(false);
            holder.divider.setSelected(false);
        }
        holder.itemView.setOnClickListener(new TitleClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

}
