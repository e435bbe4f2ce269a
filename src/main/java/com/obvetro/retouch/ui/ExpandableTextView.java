package com.obvetro.retouch.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dialog.ExpandLayoutListener;

/**
 * A text that shows its first lines with "展开" (expand) and, tapped, the whole text with "收起"
 * (collapse). Each new text is measured after the next layout pass (ExpandLayoutListener).
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;
    public int maxCollapsedLines = 2;
    public int expandState = STATE_COLLAPSED;
    public CharSequence originText;
    public boolean refreshing;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public static CharSequence getOriginText(ExpandableTextView view) {
        return view.originText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!refreshing) {
            originText = text;
            getViewTreeObserver().addOnGlobalLayoutListener(new ExpandLayoutListener(this));
        }
        super.setText(text, type);
    }

    /** Shows text whole (expanded, or when it fits) or cut to maxCollapsedLines. */
    public void refreshText(CharSequence text, int state) {
        Layout layout = getLayout();
        if (text == null || layout == null) {
            return;
        }
        refreshing = true;
        if (layout.getLineCount() <= maxCollapsedLines && state == STATE_COLLAPSED) {
            setText(text);
        } else if (state == STATE_EXPANDED) {
            setText(text + " 收起");
        } else {
            int end = Math.max(0, layout.getLineEnd(maxCollapsedLines - 1) - 4);
            setText(text.subSequence(0, Math.min(end, text.length())) + "…展开");
        }
        refreshing = false;
    }

    @Override
    public void onClick(View v) {
        expandState = expandState == STATE_COLLAPSED ? STATE_EXPANDED : STATE_COLLAPSED;
        refreshText(originText, expandState);
    }
}
