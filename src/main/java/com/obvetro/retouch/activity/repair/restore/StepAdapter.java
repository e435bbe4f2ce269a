/*
 * Binds repaired pictures to step tabs: row 0 is the overview tab and later rows are numbered
 * steps. The row at selectedPosition is shown selected and bold. Each row gets a StepClickListener
 * carrying this adapter, its position and its picture. The listener uses layoutManager and
 * recyclerView to scroll, updates selectedPosition and the activity, then re-binds every row.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {
    public final StepCallback callback;
    public final Context context;
    public final CenterLayoutManager layoutManager;
    /**
     * 0 selects the overview tab at first; StepClickListener updates it directly.
     */
    public int selectedPosition = 0;
    public List<RepairedPIC> pics = new ArrayList();
    /**
     * Not used by the adapter itself; StepClickListener passes it to the layout manager's
     * smoothScrollBetween.
     */
    public final RecyclerView recyclerView;

    /**
     * Has no methods; StepClickListener casts the instance to RepairRestoreHistoryActivity.
     */
    public interface StepCallback {
    }

    public final class StepViewHolder extends RecyclerView.ViewHolder {
        public final TextView arrow;
        public final TextView line;
        public final TextView title;

        public StepViewHolder(@NonNull View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.arrow = (TextView) view.findViewById(R.id.tv_arrow);
            this.line = (TextView) view.findViewById(R.id.tv_line);
        }
    }

    public StepAdapter(Context context, StepCallback callback, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new StepViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_restore_preview_step, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder stepViewHolder, int position) {
        RepairedPIC repairedPIC = this.pics.get(position);
        if (position == 0) {
            // Only row 0 shows the line, and only rows 2 and
            // later show the arrow.
            stepViewHolder.arrow.setVisibility(View.GONE);
            stepViewHolder.line.setVisibility(View.VISIBLE);
            stepViewHolder.title.setText("总览");
        } else if (position == 1) {
            stepViewHolder.arrow.setVisibility(View.GONE);
            stepViewHolder.line.setVisibility(View.GONE);
            // Steps are numbered from the end: with 4 pictures, rows 1, 2 and 3 read 步骤3, 步骤2 and
            // 步骤1, so row 1 carries the highest number.
            stepViewHolder.title.setText("步骤" + (this.pics.size() - position));
        } else {
            stepViewHolder.arrow.setVisibility(View.VISIBLE);
            stepViewHolder.line.setVisibility(View.GONE);
            stepViewHolder.title.setText("步骤" + (this.pics.size() - position));
        }
        // Both states are set because recycled holders may keep an earlier row's selection and
        // typeface.
        if (this.selectedPosition == position) {
            stepViewHolder.title.setSelected(true);
            stepViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            stepViewHolder.title.setSelected(false);
            stepViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        stepViewHolder.itemView.setOnClickListener(new StepClickListener(this, position, repairedPIC));
    }

    @Override
    public int getItemCount() {
        return this.pics.size();
    }
}
