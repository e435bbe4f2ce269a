/*
 * Shows one row per group, with the group's type as the title and a horizontal nested list of that
 * group's items. The outer adapter only reads the groups list. Every bind builds a fresh
 * PrilaTecItemAdapter over the group's items and passes the shared item listener down unchanged,
 * so clicks on items in any row reach the same callback.
 */
package com.obvetro.retouch.activity.repair.draw;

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

public final class PrilaTecGroupAdapter extends RecyclerView.Adapter<PrilaTecGroupAdapter.GroupViewHolder> {

    public final Context context;
    public final PrilaTecActivity activity;
    /**
     * Starts empty, so nothing shows until a caller assigns or fills it; the adapter sends no
     * change notifications itself.
     */
    public List<NewPrilaTecModel> groups = new ArrayList<>();
    public final PrilaTecItemAdapter.PrilaTecCallback itemListener;

    public PrilaTecGroupAdapter(Context context, @NonNull final PrilaTecActivity activity,
                                PrilaTecItemAdapter.PrilaTecCallback itemListener) {
        this.context = context;
        this.activity = activity;
        this.itemListener = itemListener;
    }

    @Override
    @NonNull
    public final GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_time_draw, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        final NewPrilaTecModel model = groups.get(position);
        holder.titleView.setText(model.getType());

        //单种类的横向列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // A new layout manager and inner adapter on each bind mean a recycled row never keeps the
        // previous group's items or layout setup.
        holder.itemsRecycler.setLayoutManager(linearLayoutManager);
        holder.itemsRecycler.setAdapter(new PrilaTecItemAdapter(context, activity, model.getItem(), itemListener));
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView itemsRecycler;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemsRecycler = itemView.findViewById(R.id.recyclerView);

        }
    }

}
