/*
 * A selectable tile made of a picture, a text label and a check icon, all inflated from one layout
 * into this FrameLayout. setSelected pushes the selected state to the border, icon and picture,
 * and switches the label between two colour resources. The constructor ends by calling
 * setSelected(false), so each tile starts in the normal colours.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

public class RepairSelectView extends FrameLayout {

    public final Context context;
    public final ConstraintLayout borderLayout;
    public final ImageView picView;
    public final TextView label;
    public final ImageView selectIcon;

    public boolean selected = false;

    public RepairSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views as children of this FrameLayout,
        // and inflate then returns this view, so the lookups below search those children.
        View view = inflater.inflate(R.layout.view_repair_select_box, this);

        // 初始化控件
        borderLayout = view.findViewById(R.id.ctl_border);
        picView = view.findViewById(R.id.iv_pic);
        label = view.findViewById(R.id.tv);
        selectIcon = view.findViewById(R.id.iv_select);

        setSelected(false);
    }

    public void setPic(int resId) {
        picView.setImageResource(resId);
    }

    public void setText(String text) {
        label.setText(text);
    }

    /**
     * The flag is kept in the field and super is not called, so the View's own selected state is
     * left alone; isSelected reads the field instead.
     */
    @Override
    public void setSelected(boolean value) {
        selected = value;
        borderLayout.setSelected(value);
        selectIcon.setSelected(value);
        if (value) {
            // The label colour is the only part changed here rather than through a child's
            // selected state, so both colour resources must exist.
            label.setTextColor(context.getResources().getColor(R.color.repair_box_selected));
        }
        else {
            label.setTextColor(context.getResources().getColor(R.color.repair_box_normal));
        }
        picView.setSelected(value);
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }
}
