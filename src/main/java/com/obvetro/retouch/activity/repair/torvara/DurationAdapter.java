/*
 * Shows a list of duration strings, each labelled with its value followed by 秒, and keeps exactly
 * one selected position. A tap goes to DurationClickListener, which scrolls toward the tapped
 * item, moves selectedPosition, rebinds every item so the highlight follows, and passes the chosen
 * string to TorvaRaActivity. getSelectedDuration reads the same selectedPosition and turns the
 * selected string back into an int.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.HomeDataProvider;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频时长适配器
 */
public final class DurationAdapter extends RecyclerView.Adapter {
    public final RecyclerView recyclerView;
    public final Context context;
    public final CenterLayoutManager layoutManager;
    public final DurationSelectListener listener;

    /**
     * Public and filled from outside; items are shown, clicked and parsed in list order, and the
     * click listener reads this list directly.
     */
    public List<String> data = new ArrayList<>();
    /**
     * Index into data of the highlighted item; it starts at 0, so the first duration counts as
     * selected before any tap.
     */
    public int selectedPosition = 0;

    public DurationAdapter(Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, DurationSelectListener listener) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Returns 0 when data is null, the index is out of range or the string fails
     * HomeDataProvider.isInteger; for example data ["5","10"] with selectedPosition 1 gives 10,
     * and an empty list gives 0.
     */
    public final int getSelectedDuration() {
        if (data != null && selectedPosition >= 0 && data.size() > selectedPosition && HomeDataProvider.isInteger(data.get(selectedPosition))) {
            return Integer.parseInt(data.get(selectedPosition));
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int position) {
        DurationViewHolder holder = (DurationViewHolder) holder2;
        holder.titleText.setText(data.get(position) + "秒");
        // Both branches set the state explicitly because a recycled holder keeps whatever selected
        // state it had for the item it last showed.
        if (selectedPosition == position) {
            holder.container.setSelected(true);
            holder.titleText.setSelected(true);
        } else {
            holder.container.setSelected(false);
            holder.titleText.setSelected(false);
        }

        // A new listener per bind captures this position, and it stays current because every
        // selection change rebinds all items through notifyDataSetChanged.
        holder.itemView.setOnClickListener(new DurationClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    @androidx.annotation.NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new DurationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_motion_duration, parent, false));
    }

    /**
     * Declares no methods. The click listener casts it to TorvaRaActivity, so only that type
     * works here.
     */
    public interface DurationSelectListener {
    }

    /**
     * Looks up the container and title views once per inflated item so binding does not search the
     * view tree again.
     */
    public final class DurationViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final TextView titleText;

        public DurationViewHolder(@androidx.annotation.NonNull View view) {
            super(view);
            this.container = view.findViewById(R.id.cli_shape);
            this.titleText = view.findViewById(R.id.tv_title);
        }
    }
}
