/*
 * Grid or list of output shapes for the emoji maker, each showing an icon and a label.
 * selectedIndex marks the highlighted item, and selection pushes the shape's text (as the ratio)
 * and its shape type into the listener, which must be an EmojiMakeActivity. selectShapeByText lets
 * the activity restore a saved ratio; the shapes list must be filled before it is called.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.tasks.ShapeClickListener;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ShapeInfo;

import java.util.ArrayList;

public final class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    public final ShapeSelectListener listener;
    public final ArrayList<ShapeInfo> shapes = new ArrayList<>();
    /**
     * Highlighted position; starts at the first shape.
     */
    public int selectedIndex = 0;

    public ShapeAdapter(ShapeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the ratio and shape before syncTemplateRatioAndShape so the sync sees the new values.
     * A null listener or null info does nothing.
     */
    public void selectShape(ShapeInfo info) {
        if (listener != null && info != null) {
            EmojiMakeActivity activity = (EmojiMakeActivity) listener;
            activity.ratio = info.getText();
            activity.shape = info.getShapeType();
            activity.syncTemplateRatioAndShape();
        }
    }

    /**
     * Selects the first shape whose text equals the given text, e.g. a saved ratio. If none
     * matches, the current selection is pushed again without changing the highlight.
     */
    public void selectShapeByText(String text) {
        if (shapes.isEmpty()) {
            return;
        }
        for (int i = 0; i < shapes.size(); i++) {
            ShapeInfo templateInfo = shapes.get(i);
            if (templateInfo != null && templateInfo.getText() != null && templateInfo.getText().equals(text)) {
                selectedIndex = i;
                notifyDataSetChanged();
                selectShape(templateInfo);
                return;
            }
        }
        // A negative index falls back to the first shape.
        ShapeInfo templateInfo = shapes.get(selectedIndex >= 0 ? selectedIndex : 0);
        selectShape(templateInfo);
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShapeViewHolder(ViewHelpers.inflate(parent, R.layout.item_shape_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        ShapeInfo shape = shapes.get(position);
        // The highlight is driven by the selected state, and a full rebind on selection clears the
        // old one.
        holder.container.setSelected(position == selectedIndex);
        String text = shape.getText();
        holder.label.setText(text);
        int icon = shape.getIcon();
        holder.icon.setImageResource(icon);
        holder.itemView.setOnClickListener(new ShapeClickListener(this, position, shape));
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    public static final class ShapeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ImageView icon;
        public final TextView label;

        public ShapeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cli_shape);
            icon = itemView.findViewById(R.id.iv);
            label = itemView.findViewById(R.id.tv);
        }
    }

    public interface ShapeSelectListener {
    }
}
