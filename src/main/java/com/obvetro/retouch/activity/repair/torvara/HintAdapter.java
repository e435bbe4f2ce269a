/*
 * Lists hint phrases as plain text rows. Each bind attaches a HintClickListener carrying the row
 * position, and that listener appends the phrase to the picture prompt field in TorvaRaActivity.
 * The public items list is read on every bind and count, so it is the single source of what the
 * rows show.
 */
package com.obvetro.retouch.activity.repair.torvara;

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

public final class HintAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final HintListener listener;
    /**
     * Starts empty, so getItemCount returns 0 and no rows appear until items is filled.
     */
    public List<String> items = new ArrayList<>();

    public HintAdapter(Context context, HintListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder2, int position) {
        HintViewHolder holder = (HintViewHolder) holder2;
        holder.hintText.setText(items.get(position));
        // The click reads items at this saved index, so if the list changes without a notify, a
        // tap picks whatever string now sits there, or throws when the index is past the end.
        holder.itemView.setOnClickListener(new HintClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @androidx.annotation.NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new HintViewHolder(LayoutInflater.from(context).inflate(R.layout.item_torvara_hint, parent, false));
    }

    /**
     * Declares no methods. HintClickListener casts it to TorvaRaActivity, so no other
     * implementation works.
     */
    public interface HintListener {
    }

    /**
     * Holds the one hint TextView, found once per inflated row.
     */
    public final class HintViewHolder extends RecyclerView.ViewHolder {
        public final TextView hintText;

        public HintViewHolder(@androidx.annotation.NonNull View view) {
            super(view);
            this.hintText = view.findViewById(R.id.tv_hint);
        }
    }
}
