/*
 * Binds a list of strings into RecyclerView rows, one row per string, and highlights the row whose
 * position equals selectedIndex. Each bound row gets a MattingChildClickListener that reads this
 * adapter's layout manager, recycler view, callback and selectedIndex, so these public fields are
 * state shared by the two classes. The listener writes the new selectedIndex and asks for a full
 * rebind, and that rebind is what moves the highlight.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.content.Context;
import android.util.TypedValue;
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

import app.util.DeviceUtils;

public final class MattingChildAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list reference, so getItemCount and
     * onBindViewHolder read the caller's list; later changes to it show only after a notify call.
     */
    public List<String> items = new ArrayList<>();
    public final ChildAdapterCallback callback;
    public final Context context;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Position of the highlighted row. It starts at the first row, and the click listener reads it
     * as the scroll start before overwriting it.
     */
    public int selectedIndex = 0;

    public MattingChildAdapter(Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, ChildAdapterCallback callback, ArrayList<String> items) {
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
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_matting_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        holder.title.setText(items.get(position));
        // COMPLEX_UNIT_PX makes the value from DeviceUtils.dpToPx(15) count as raw pixels, and it
        // is set on every bind, overriding the size in the layout.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15.0F));

        // Only the last row hides its divider. With three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE. Both branches set visibility because a recycled holder
        // keeps the state of the row it showed before.
        if (position == items.size() - 1) { // 是否最后一项
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Title and indicator are set in both branches so a recycled holder never keeps an old
        // selected state.
        if (selectedIndex == position) {
            // 选中
            holder.title.setSelected(true);
            holder.indicator.setSelected(true);
        } else {
            // 未选中
            holder.title.setSelected(false);
            holder.indicator.setSelected(false);
        }

        // A new listener is made on each bind and captures this position; after a click, the full
        // rebind installs fresh listeners.
        holder.itemView.setOnClickListener(new MattingChildClickListener(this, position));
    }

    /**
     * Has no methods. The click listener casts the callback to MattingActivity, so callers must
     * pass that activity.
     */
    public interface ChildAdapterCallback {

    }

    public final class ChildViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final View indicator;
        public final View divider;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.view);
            divider = itemView.findViewById(R.id.viewline);
        }
    }
}
