/*
 * RecyclerView adapter for the step strip of the restore preview screen. It draws one row per
 * entry in steps, labels row 0 as the overview and later rows as numbered steps, and bolds the row
 * at selectedIndex. Each bind attaches a click listener carrying that row's position, and the
 * preview activity is held as the step listener.
 */
package app.restore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.preview.RepairRestorePreviewActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class StepAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final RecyclerView recyclerView;
    public final CenterLayoutManager layoutManager;
    /**
     * Set from the preview activity passed to the constructor, so that activity must implement
     * StepListener.
     */
    public final StepListener listener;
    /**
     * Only its size is used here; the row labels come from the position, not from these strings.
     */
    public List<String> steps = new ArrayList<>();
    /**
     * Row drawn as selected. A change shows only after a rebind, for example notifyDataSetChanged.
     */
    public int selectedIndex = 0;

    public interface StepListener {
        /** Shows the pictures before and last of the step list and the caption of index. */
        void showStep(int before, int last, int index);
    }

    public StepAdapter(RepairRestorePreviewActivity context, RepairRestorePreviewActivity previewActivity, CenterLayoutManager layoutManager, RecyclerView rv) {
        this.context = context;
        this.listener = previewActivity;
        this.layoutManager = layoutManager;
        this.recyclerView = rv;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final StepViewHolder vh = (StepViewHolder) holder;
        // Row 0 shows the overview label with the line and no arrow, and row 1 is step 1 with
        // neither. Rows 2 and up get the arrow; for example, position 3 reads as an arrow and then
        // step 3.
        if (position == 0) {
            vh.arrowText.setVisibility(View.GONE);
            vh.lineView.setVisibility(View.VISIBLE);
            vh.titleText.setText("总览");
        } else if (position == 1) {
            vh.arrowText.setVisibility(View.GONE);
            vh.lineView.setVisibility(View.GONE);
            vh.titleText.setText("步骤" + position);
        } else {
            vh.arrowText.setVisibility(View.VISIBLE);
            vh.lineView.setVisibility(View.GONE);
            vh.titleText.setText("步骤" + position);
        }
        // Selected state and typeface are set in both branches because recycled holders keep what
        // an earlier bind set.
        if (selectedIndex == position) {
            vh.titleText.setSelected(true);
            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
            vh.titleText.setTypeface(tf);
        } else {
            vh.titleText.setSelected(false);
            Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
            vh.titleText.setTypeface(tf);
        }
        vh.itemView.setOnClickListener(new PreviewPageClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return steps.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StepViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restore_preview_step, parent, false));
    }

    public final class StepViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final TextView arrowText;
        public final TextView lineView;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            arrowText = itemView.findViewById(R.id.tv_arrow);
            lineView = itemView.findViewById(R.id.tv_line);
        }
    }
}
