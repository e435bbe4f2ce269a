/*
 * Binds a list of restored-face records to thumbnails of each record's new image and highlights
 * the row at selectedPosition. Each bind attaches a FaceHistoryClickListener holding this adapter
 * and the row position. That listener changes selectedPosition, updates the activity passed in as
 * callback, and calls notifyDataSetChanged so every row re-binds and the highlight moves.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RestoreHistoryFaceBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class FaceHistoryAdapter extends RecyclerView.Adapter<FaceHistoryAdapter.FaceViewHolder> {
    public final Context context;
    public final FaceHistoryCallback callback;
    /**
     * Starts at 0, so the first face is highlighted before any click; FaceHistoryClickListener
     * reads and writes it directly.
     */
    public int selectedPosition = 0;
    public List<RestoreHistoryFaceBean> faces = new ArrayList();

    /**
     * Declares no methods; FaceHistoryClickListener casts the instance to
     * RepairRestoreHistoryActivity, so any other implementation fails there with a
     * ClassCastException.
     */
    public interface FaceHistoryCallback {
    }

    public final class FaceViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout selectFrame;
        public final RoundedImageView image;

        public FaceViewHolder(@NonNull View view) {
            super(view);
            this.image = (RoundedImageView) view.findViewById(R.id.rounded);
            this.selectFrame = (FrameLayout) view.findViewById(R.id.fr_select);
        }
    }

    public FaceHistoryAdapter(Context context, FaceHistoryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    @NonNull
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FaceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_restore_history_face, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        Glide.with(this.context).load(this.faces.get(position).getNewPath()).centerCrop().into(holder.image);
        // Both branches set the state because recycled holders may still carry the selection of an
        // earlier row.
        if (this.selectedPosition == position) {
            holder.selectFrame.setSelected(true);
        } else {
            holder.selectFrame.setSelected(false);
        }
        holder.itemView.setOnClickListener(new FaceHistoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.faces.size();
    }
}
