/*
 * Adapter for the strip of restore category titles. Binding the row at selectedPosition acts as a
 * one-shot selection: it scrolls there, highlights that row, hands the title's id and function
 * list to the restore activity, and resets selectedPosition to −1. The highlight follows
 * lastSelected, which TitleClickListener also updates on clicks.
 */
package app.restore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class TitleAdapter2 extends RecyclerView.Adapter {
    public final RecyclerView recyclerView;
    public final CenterLayoutManager layoutManager;
    public final Context context;
    /**
     * Cast to RepairRestoreActivity when a title is selected, so it must be that activity or the
     * bind throws ClassCastException.
     */
    public final TitleListener listener;
    public List<RestoreTitleBean> titles = new ArrayList<>();
    /**
     * Index to select on its next bind; −1 means none is pending. It starts at 0, so the first
     * title is selected on the first draw.
     */
    public int selectedPosition = 0;
    /**
     * Row currently highlighted; it also becomes the starting position of the next click's scroll.
     */
    public int lastSelected;

    public TitleAdapter2(Context context,
                         TitleAdapter2.TitleListener listener,
                         CenterLayoutManager layoutManager,
                         RecyclerView rv) {
        lastSelected = 0;
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TitleAdapter2.TitleViewHolder vh =
                (TitleAdapter2.TitleViewHolder) holder;
        RestoreTitleBean bean = titles.get(position);
        vh.titleView.setText(bean.getTitle());
        // Titles whose id is 1 show the hot icon; the else branch resets the icon for recycled
        // holders.
        if (bean.getId() == 1) {
            vh.hotIcon.setVisibility(View.VISIBLE);
        } else {
            vh.hotIcon.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            layoutManager.scrollToPosition(position);
            lastSelected = position;
            List<RestoreTitleBean.FunctionBean> beans = bean.getFunctionBeans();
            String title = bean.getTitle();
            int titleId = bean.getId();
            int defaultChildId = bean.getDefaultChildId();
            RepairRestoreActivity ra = (RepairRestoreActivity) listener;
            ra.titleId = titleId;
            ra.hintText.setVisibility(View.VISIBLE);
            // This bind runs inside the title row's layout pass, where the function row's own layout
            // request is dropped (it kept the first kind's functions): its list is handed over after.
            int childId = ra.needsReselect ? ra.functionId : defaultChildId;
            ra.functionRecycler.post(() -> ra.functionAdapter.updateSelection(childId, beans));
            // Cleared so that only this one selection keeps the activity's functionId; later
            // selections use each title's default child.
            ra.needsReselect = false;
            // Reset so that a later rebind of this row, such as after notifyDataSetChanged,
            // doesn't scroll or push the function list again.
            selectedPosition = -1;
        }
        // Checked after the block above, so a row selected in this bind is highlighted in the same
        // bind.
        if (lastSelected == position) {
            vh.titleView.setSelected(true);
            vh.lineView.setSelected(true);
        } else {
            vh.titleView.setSelected(false);
            vh.lineView.setSelected(false);
        }
        vh.itemView.setOnClickListener(new TitleClickListener(this, position, bean));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restore_title, parent, false));
    }

    public interface TitleListener {
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View lineView;
        public final ImageView hotIcon;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            lineView = itemView.findViewById(R.id.view);
            hotIcon = itemView.findViewById(R.id.img_hot);
        }
    }
}
