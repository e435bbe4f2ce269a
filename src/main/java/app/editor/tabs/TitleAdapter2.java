/*
 * Shows a row of text tabs from a string array, with one tab highlighted. onBindViewHolder labels
 * each tab, hides the divider after the last one, marks the tab at selectedIndex and attaches a
 * TitleClickListener2. That listener scrolls between the old and new tab with layoutManager and
 * recyclerView, stores the new index and calls the TitleSelectListener. titles starts as an empty
 * array, so the list stays empty until it is replaced and the adapter notified.
 */
package app.editor.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class TitleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public String[] titles;
    public final TitleSelectListener listener;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Starts at 0, so the first title is highlighted once titles is filled.
     */
    public int selectedIndex;

    public interface TitleSelectListener {
        /**
         * Gets the index of the tapped tab, even when that tab is already selected.
         */
        void onTitleSelected(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;

        viewHolder.titleView.setText(titles[position]);

        // Converts 15dp to pixels and applies it in pixel units, so the size matches across screen
        // densities.
        float dpToPx = DeviceUtils.dpToPx(15.0f);
        TextView textView = viewHolder.titleView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx);
        // With 4 titles, only index 3 loses its divider.
        if (position == titles.length - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // Text and indicator selection are set together on every bind, because holders are
        // recycled.
        if (this.selectedIndex == position) {
            textView.setSelected(true);
            viewHolder.selectedView.setSelected(true);
        } else {
            textView.setSelected(false);
            viewHolder.selectedView.setSelected(false);
        }

        viewHolder.itemView.setOnClickListener(new TitleClickListener2(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.all_pic_tab, parent, false));
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View selectedView;
        public final View lineView;

        public TitleViewHolder(@NonNull View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            selectedView = v.findViewById(R.id.view);
            lineView = v.findViewById(R.id.viewline);
        }
    }

    public TitleAdapter2(Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, TitleSelectListener listener) {
        this.titles = new String[0];
        this.selectedIndex = 0;
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }
}
