/*
 * Adapter for the outer, vertical list of template groups. Each row shows the group's title and a
 * nested horizontal RecyclerView. Its WeddingPicAdapter lists that group's NewWeddingModelItem
 * entries and receives the context, activity and picture listener given to this adapter.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

public final class NewWeddingGroupAdapter extends RecyclerView.Adapter<NewWeddingGroupAdapter.GroupViewHolder> {
    public final Context context;
    public final WeddingPicAdapter.WeddingPicListener listener;
    public final NewWeddingActivity activity;
    /**
     * The constructor replaces this with its argument, so the adapter works on the same list
     * object the activity passed in.
     */
    public List<NewWeddingModel> models = new ArrayList<>();

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView itemRecycler;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemRecycler = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * The list is stored by reference, not copied, so later changes to it need a notify call to
     * show.
     */
    public NewWeddingGroupAdapter(Context context, NewWeddingActivity activity, List<NewWeddingModel> movies, WeddingPicAdapter.WeddingPicListener listener) {
        this.context = context;
        this.models = movies;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_wedding, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        NewWeddingModel data = models.get(position);
        holder.titleView.setText(data.getTitle());
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the previous group's items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.itemRecycler.setLayoutManager(linearLayoutManager);
        // getItem() is empty when the group's "item" JSON failed to parse, and it is passed on as
        // is.
        holder.itemRecycler.setAdapter(new WeddingPicAdapter(context, activity, data.getItem(), listener));
    }

    @Override
    public int getItemCount() {
        // One row per group.
        return models.size();
    }
}
