/*
 * Shows a tab strip built from FamilyPhotoBean titles and tracks one selected tab. Clicking a tab
 * goes through a shared listener. selectTab moves the selection, rebinds only the old and new
 * tabs, and, if a tab listener is set, tells the activity behind it to show the slot for the new
 * tab. Binding draws the highlight colour and an indicator under the selected tab only.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.FamilyPhotoBean;

import app.brain.callbacks.MultiClickListener;
import app.family.ui.PhotoCallback;

import java.util.ArrayList;

public final class FamilyTabAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<FamilyPhotoBean> tabs = new ArrayList<>();
    public OnTabSelectedListener tabListener;
    /**
     * Index of the highlighted tab; starts at 0 so the first tab is highlighted before any
     * selection.
     */
    public int selectedIndex = 0;

    public interface OnTabSelectedListener {

    }

    public static final class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View indicator;
        public TabViewHolder(@NonNull View i) {
            super(i);
            title = i.findViewById(R.id.tv_tab);
            indicator = i.findViewById(R.id.view_indicator);
        }
    }

    public void selectTab(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored without
        // changing the selection or notifying anyone.
        if (position < 0 || position >= this.tabs.size()) return;
        int oldIndex = this.selectedIndex;
        this.selectedIndex = position;
        // Both the previous and the new tab must be rebound so the highlight moves; picking the
        // same tab again simply rebinds it twice.
        notifyItemChanged(oldIndex);
        notifyItemChanged(position);

        if (this.tabListener!= null) {
            // The listener must be a PhotoCallback, since it is cast to reach its activity; any
            // other implementation would throw ClassCastException here.
            FamilyPhotoBean iDPhotoStyleBean = this.tabs.get(position);
            ((PhotoCallback) this.tabListener).activity.showSlot(position, iDPhotoStyleBean);
        }
    }

    public FamilyTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate( R.layout.item_family_tab,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TabViewHolder tab = (TabViewHolder) holder;
        FamilyPhotoBean item = this.tabs.get(position);

        tab.title.setText(item.getTitle());
        boolean isSelected = position == selectedIndex;

        int parseColor = Color.parseColor(isSelected ? "#A64032" : "#4D4542");
        tab.title.setTextColor(parseColor);
        TabViewHolder tabViewHolder = tab;

        // INVISIBLE keeps the indicator's space, so tabs keep the same height whether selected or
        // not.
        tabViewHolder.indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        tab.itemView.setOnClickListener(new MultiClickListener(2, this, tab));
    }
}
