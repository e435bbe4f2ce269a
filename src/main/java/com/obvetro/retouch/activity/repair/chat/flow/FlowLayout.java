/*
 * Places adapter-made child views left to right and wraps to a new line when the next one would
 * pass the inner width. refresh rebuilds every child and gives each a FlowClickListener holding
 * its index, the stored listener and the adapter. onMeasure rebuilds first when the child count
 * differs from the adapter count. onMeasure and onLayout then walk the children with the same wrap
 * rule, so the measured height matches the rows actually placed.
 */
package com.obvetro.retouch.activity.repair.chat.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.chat.grid.GridAdapter;

/**
 * 流式标签布局：子视图由 GridAdapter 提供，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    public GridAdapter adapter;
    public FlowSelectListener listener;

    public interface FlowSelectListener {
        void onSelect(int position);
    }

    /**
     * One child view and its position in the adapter.
     */
    public static final class FlowItem {
        public final int position;
        /**
         * Holds the same value as position.
         */
        public final int data;

        public FlowItem(int position) {
            this.position = position;
            this.data = position;
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        adapter.flowLayout = this;
    }

    public void setOnItemClickListener(FlowSelectListener listener) {
        this.listener = listener;
        // Reaches only children that exist now; children made later by refresh get the stored
        // listener at creation.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new FlowClickListener(new FlowItem(i), listener, this, adapter));
        }
    }

    /**
     * 按适配器重新生成全部子视图
     */
    public void refresh() {
        // Views are cleared before the null check, so a missing adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.createView(getContext(), i);
            child.setOnClickListener(new FlowClickListener(new FlowItem(i), listener, this, adapter));
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A changed item count (the adapter's data was replaced) rebuilds the children first.
        if (adapter != null && adapter.getCount() != getChildCount()) {
            refresh();
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Requiring x > 0 keeps a child wider than the line in the first slot instead of
            // wrapping to an empty row. Example: inner width 300 and widths 120, 120, 120 with
            // heights 40, 50, 40. After two children x is 240, and 240 + 120 > 300, so the third
            // child wraps. The content height then comes to 50 + 40 plus padding.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is never closed inside the loop, so its height is added here.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the spec size; resolveSize caps the content height when the spec
        // is AT_MOST or EXACTLY.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the assigned bounds rather than the measure spec. The wrap rule
        // matches onMeasure, so rows break at the same children.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Items sit with no spacing and are aligned to the top of their row.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
