/*
 * Displays result images as thumbnails from a list of paths, loading each with Glide and showing a
 * border only on the thumbnail at selectedIndex. Clicks go to a listener that receives this
 * adapter, the path and the position. The callback given to the constructor is stored as the
 * result listener.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.ActivityCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import app.family.ui.ResultItemClickListener;

public final class FamilyResultAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Not final, so the whole list can be replaced; a notify call is needed afterwards for the
     * list to redraw.
     */
    public List<String> paths = new ArrayList<>();
    public int selectedIndex = 0;

    public final OnResultClickListener resultListener;

    public interface OnResultClickListener {
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(context).inflate( R.layout.item_family_result_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
        String path = this.paths.get(position);
        Glide.with(context).load(path).into(thumbHolder.thumb);
        boolean isSelected = position == this.selectedIndex;
        // Set on every bind so recycled views drop an old border; GONE removes it from layout on
        // unselected items.
        thumbHolder.selectedBorder.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        thumbHolder.itemView.setOnClickListener(new ResultItemClickListener(this, path, position));
    }


    /**
     * The callback is stored in a field of type OnResultClickListener, so ActivityCallbackAdapter
     * has to implement that interface for this assignment to compile.
     */
    public FamilyResultAdapter(Context context ,ActivityCallbackAdapter resultCallback) {
        this.context = context;
        this.resultListener = resultCallback;
    }


    public static final class ThumbViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final View selectedBorder;
        public ThumbViewHolder(@NonNull View i) {
            super(i);
            thumb = i.findViewById(R.id.iv_thumb);
            selectedBorder = i.findViewById(R.id.v_selected_border);
        }
    }
}
