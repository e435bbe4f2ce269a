/*
 * Builds its children in code: a 56dp square picture with a rounded GradientDrawable frame as its
 * background, and a 12sp label under it. setSelected recolours both. The frame's stroke width
 * equals the picture's padding, so the stroke fills the ring of padding around the picture: red
 * when selected, transparent otherwise.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One of the two "original / result" thumbnails on a history screen: the picture with its label
 * under it; the selected one has a coloured frame and label.
 */
public class HistoryPreView extends LinearLayout {
    public final ImageView imageView;
    public final TextView textView;
    public final GradientDrawable frame = new GradientDrawable();

    public HistoryPreView(Context context) {
        this(context, null);
    }

    public HistoryPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: on a density 3.0 screen size is 168 px, so pad is 6 px and the corner radius
        // set below is 18 px.
        int pad = size / 28;
        imageView.setPadding(pad, pad, pad, pad);
        imageView.setBackground(frame);
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frame.setCornerRadius(pad * 3);
        // This call gives the frame its stroke width and the label its grey colour. Without it,
        // the frame would have no stroke until the first selection.
        setSelected(false);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? 0xFFF05251 : Color.TRANSPARENT;
        // Stroke width is read back from the padding set in the constructor, so the two stay
        // equal.
        frame.setStroke(imageView.getPaddingLeft(), color);
        textView.setTextColor(selected ? 0xFFF05251 : 0xFF666666);
    }
}
