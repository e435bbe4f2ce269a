/*
 * Renders a row of text chips from options and marks the one at selectedIndex with white text and
 * the selected chip background, while the rest use dark text on the plain chip. Each chip's click
 * goes to a listener built from a fixed code, this adapter and the holder. Selection changes are
 * therefore handled outside this class, which must update selectedIndex and rebind.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import app.brain.callbacks.ActionClickListener3;

import java.util.ArrayList;

public final class FamilyOptionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<String> options = new ArrayList<>();
    public OnOptionSelectedListener optionListener;
    /**
     * Starts at 0, so the first option appears selected before any click; a value outside the list
     * highlights nothing.
     */
    public int selectedIndex = 0;

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public OptionViewHolder(@NonNull View i) {
            super(i);
            label = i.findViewById(R.id.tv_option);
        }
    }
    public interface OnOptionSelectedListener {

    }

    public FamilyOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_family_option, parent, false));
    }

@Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder option = (OptionViewHolder) holder;
        String item = this.options.get(position);
        boolean isSelected = position == this.selectedIndex;
        option.label.setText(item);
        // Text colour and background are both set on every bind so that a recycled holder never
        // keeps the selected look of its previous position.
        int parseColor = Color.parseColor(isSelected ? "#FFFFFF" : "#4D4542");
    TextView tv_option = option.label;
    tv_option.setTextColor(parseColor);
    tv_option.setBackgroundResource(isSelected ? R.drawable.bg_family_make_chip_selected : R.drawable.bg_family_make_chip);
        tv_option.setOnClickListener(new ActionClickListener3(3, this, option));

    }
}
