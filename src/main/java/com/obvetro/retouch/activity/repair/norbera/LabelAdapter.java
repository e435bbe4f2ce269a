/*
 * Shows label strings in a RecyclerView, one TextView per row. Each bound row gets a
 * LabelClickListener holding this adapter and the row's position; on a tap that listener reads the
 * label back from labels and appends it to the activity's description input.
 */
package com.obvetro.retouch.activity.repair.norbera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

public final class LabelAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LabelInputListener listener;

    /**
     * This interface has no methods. The click handler casts it to NorbeRaActivity, so only
     * that activity works as the listener.
     */
    public interface LabelInputListener {
    }

    /**
     * Read on every count and bind, so after changing it the caller must notify the adapter before
     * rows show the new contents.
     */
    public List<String> labels = new ArrayList<>();

    public LabelAdapter(Context context, LabelInputListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_restore_motion_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        viewHolder.labelView.setText(labels.get(position));
        // A new listener is set on each bind, carrying the position captured at that moment.
        viewHolder.labelView.setOnClickListener(new LabelClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return labels.size();
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
        }
    }
    
}
