/*
 * Shows one title per clothing group and fills the activity's clothesAdapter with the selected
 * group's items, reaching the activity by casting its callback to ReplacementActivity. The first
 * bind of pendingSelection (initially 0) builds the clothes list directly inside onBindViewHolder.
 * selectGroup and title taps go through updateClothesList instead. Selection is stored in
 * selectedPosition and drawn by the selected state of the title and its indicator, refreshed by
 * notifyDataSetChanged.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ReplacementBean;

import java.util.ArrayList;
import java.util.List;

public final class ReplacementTitleAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final TitleAdapterCallback callback;
    /**
     * Group whose items are loaded when it is next bound. The value 0 loads the first group on the
     * first layout, and -1 means nothing is pending.
     */
    public int pendingSelection = 0;
    public int selectedPosition = 0;
    public List<ReplacementBean.ItemList> groups = new ArrayList();

    public ReplacementTitleAdapter(Context context, TitleAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Selects a group by index and asks the activity to show its items. An index at or past the
     * group count is ignored. Clearing pendingSelection keeps the next bind from rebuilding the
     * list over this selection.
     */
    public final void selectGroup(int groupIndex) {
        if (this.groups != null && this.groups.size() > groupIndex) {
            this.pendingSelection = -1;
            this.selectedPosition = groupIndex;
            List<ReplacementBean.Item> items = this.groups.get(groupIndex).getItems();
            String type = this.groups.get(groupIndex).getType();
            ((ReplacementActivity) this.callback).updateClothesList(type, items);
            this.notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleView = inflater.inflate(R.layout.item_update_picture_title, parent, false);
        return new TitleViewHolder(titleView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        TextView title = titleViewHolder.titleText;
        title.setText(groups.get(position).getType());
        if (this.pendingSelection == position) {
            List<ReplacementBean.Item> items = groups.get(position).getItems();
            String type = groups.get(position).getType();
            ReplacementActivity activity = (ReplacementActivity) this.callback;
            // A placeholder entry first, then the local items of the same category, then the group's items.
            ArrayList<ReplacementBean.Item> list = new ArrayList<>();
            // Index 0 holds a placeholder item, so the real entries start at 1, matching the
            // pendingScrollPosition and selectedIndex of 1 set below. For example, two local
            // upper_body items and three group items give a list of six, with the group items at 3
            // to 5.
            list.add(new ReplacementBean.Item("", false));
            // Types that map to none of the three keys get no local items.
            String category = ReplacementActivity.toCategoryKey(type);
            if ("upper_body".equals(category)) {
                list.addAll(activity.upperItems);
            } else if ("lower_body".equals(category)) {
                list.addAll(activity.lowerItems);
            } else if ("dresses".equals(category)) {
                list.addAll(activity.dressItems);
            }
            list.addAll(items);
            ClothesAdapter clothesAdapter = activity.clothesAdapter;
            clothesAdapter.items = list;
            clothesAdapter.category = type;
            clothesAdapter.pendingScrollPosition = 1;
            clothesAdapter.selectedIndex = 1;
            clothesAdapter.notifyDataSetChanged();
            // Cleared so later rebinds of this position, such as after notifyDataSetChanged, do
            // not rebuild the list and reset the clothes selection.
            this.pendingSelection = -1;
        }

        int selected = this.selectedPosition;
        View view_sel = titleViewHolder.indicator;

        if (selected == position) {
            title.setSelected(true);
            view_sel.setSelected(true);
        } else {
            title.setSelected(false);
            view_sel.setSelected(false);
        }

        // The listener captures this position, so a tap selects this group.
        titleViewHolder.itemView.setOnClickListener(new ReplacementTitleClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    /**
     * Empty marker interface. Users cast it to ReplacementActivity.
     */
    public interface TitleAdapterCallback {
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final View indicator;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.view);
        }
    }
}
