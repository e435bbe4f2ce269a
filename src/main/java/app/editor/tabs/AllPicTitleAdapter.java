/*
 * Drives the horizontal title strip of AllPicActivity: each AllPicBean becomes a text tab, shown
 * bold and selected when its index equals selectedPosition. The selection changes in three ways:
 * selectItem with a smooth scroll, selectByType with an instant scroll to the tab found by item
 * type, and the first bind of pendingPosition, which also tells the hosting AllPicActivity to
 * switch function. selectItem and selectByType end with notifyDataSetChanged, so every row
 * re-reads selectedPosition.
 */
package app.editor.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AllPicBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Title tab adapter for the AllPicActivity tab strip.
 */
public final class AllPicTitleAdapter extends RecyclerView.Adapter {

    /**
     * Marker type with no members; onBindViewHolder casts the host to AllPicActivity, so the host
     * passed in has to be that activity.
     */
    public interface TitleHost {
    }

    public final Context context;
    public final TitleHost host;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * The first bind of this position also selects the tab and calls switchFunction. Starting at 0
     * makes the first tab active when the strip first shows, and resetting it to -1 after use
     * makes this happen once.
     */
    public int pendingPosition = 0;
    /**
     * -1 means no tab is selected; the current value becomes the fromPosition handed to the layout
     * manager on the next selectItem.
     */
    public int selectedPosition = -1;
    public List<AllPicBean> items = new ArrayList<>();

    public AllPicTitleAdapter(Context context, TitleHost host, List<AllPicBean> items,
                              CenterLayoutManager layoutManager,
                              RecyclerView recyclerView) {
        this.context = context;
        this.host = host;
        this.items = items;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /** Select the item at {@code position}: scroll to it, update the selection, refresh. */
    public void selectItem(int position) {
        int i = this.selectedPosition;
        // These are static fields shared by every CenterLayoutManager, set just before the smooth
        // scroll so they describe this move from the old tab to the new one.
        CenterLayoutManager.fromPosition = i;
        CenterLayoutManager.toPosition = position;
        this.layoutManager.smoothScrollToPosition(this.recyclerView, position);
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Select the tab whose item type matches {@code type}; some types are mapped to another tab's type first. */
    public void selectByType(int type) {
        // Example: selectByType(42) becomes 2 and selects the first tab whose type is 2, while 56
        // becomes 7, the reverse of the 7 to 56 mapping in onBindViewHolder. Types not listed are
        // searched as given, and if no tab matches, the selection and scroll stay unchanged.
        if (type == 3) {
            type = 1;
        } else if (type == 36 || type == 42 || type == 61) {
            type = 2;
        } else if (type == 35) {
            type = 28;
        } else if (type == 33) {
            type = 6;
        } else if (type == -1) {
            type = 9;
        } else if (type == 56) {
            type = 7;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                layoutManager.scrollToPosition(i);
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_pic_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        AllPicBean item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        if (pendingPosition == position) {
            selectedPosition = position;
            this.layoutManager.scrollToPosition(position);
            // An item of type 7 is reported to the host as 56, so switchFunction(56, -1) is called
            // for it.
            final int type = item.getType() == 7 ? 56 : item.getType();
            ((AllPicActivity) this.host).switchFunction(type, -1);
            pendingPosition = -1;
        }
        if (selectedPosition == position) {
            holder.tvTitle.setSelected(true);
            holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.tvTitle.setSelected(false);
            holder.tvTitle.setTypeface(Typeface.DEFAULT);
        }
        holder.itemView.setOnClickListener(new AllPicTypeClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
