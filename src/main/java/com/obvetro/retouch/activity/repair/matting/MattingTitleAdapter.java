/*
 * Binds tab titles into a RecyclerView and keeps one title highlighted through selectedIndex,
 * while MattingTitleClickListener changes the selection on taps. pendingScroll names a position to
 * select on its next bind. Binding that row scrolls to it, makes it selected and calls switchMode
 * on the activity, then sets pendingScroll to -1 so this happens once.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class MattingTitleAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final TitleAdapterCallback callback;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Starts at 0, so the first bind of row 0 selects it and switches the activity's mode; -1
     * means nothing is pending.
     */
    public int pendingScroll = 0;
    public int selectedIndex = 0;
    public List<String> items = new ArrayList<>();

    public MattingTitleAdapter(Context context, TitleAdapterCallback callback, CenterLayoutManager layoutManager, RecyclerView recyclerView, ArrayList<String> items) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_matting_title, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        String title = items.get(position);
        holder.title.setText(title);

        // Runs before the highlight check below, so the row being bound already shows as selected.
        // Because it sits in onBindViewHolder, the mode switch waits until RecyclerView actually
        // binds that position.
        if (pendingScroll == position) {
            layoutManager.scrollToPosition(position);
            selectedIndex = position;
            // The callback must be a MattingActivity, or this cast throws.
            MattingActivity mattingActivity = (MattingActivity) callback;
            mattingActivity.switchMode(position);
            pendingScroll = -1;
        }

        // Both views are set in each branch so recycled holders drop any earlier selected state.
        if (selectedIndex == position) {
            // 选中
            holder.title.setSelected(true);
            holder.indicator.setSelected(true);
        } else {
            // 未选中
            holder.title.setSelected(false);
            holder.indicator.setSelected(false);
        }

        // Each bind installs a listener holding this position. The listener's full rebind after a
        // tap keeps the captured positions current.
        holder.itemView.setOnClickListener(new MattingTitleClickListener(this, position));
    }

    public interface TitleAdapterCallback {

    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final View indicator;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.view);
        }
    }
}
