/*
 * Horizontal row of two text views: a fixed bullet character on the left and a content view
 * filling the rest. The constructor builds both views, then applies optional XML attributes for
 * text, size, colors and bullet spacing. The setters change the same two views directly: size and
 * text color apply to both, bullet color only to the bullet.
 */
package com.obvetro.retouch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.obvetro.retouch.R;

public class BulletTextView extends LinearLayout {

    public final TextView bulletView;
    public final TextView contentView;

    public BulletTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);

        bulletView = new TextView(context);
        bulletView.setText("\u2022");

        LayoutParams bulletViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        contentView = new TextView(context);
        // Width 0 with weight 1 gives the content all the width left after the bullet, so long
        // text wraps instead of widening the row.
        LayoutParams contentViewLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        addView(bulletView, bulletViewLp);
        addView(contentView, contentViewLp);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BulletTextView);
            try {
                // styleable indices: 0 bullet color, 1 bullet margin, 2 text, 3 text color, 4 text size
                CharSequence text = a.getText(2);
                if (text != null) {
                    contentView.setText(text);
                }

                // A size of 0 or less counts as not given and keeps the platform default. The
                // pixel value goes to both views so the bullet scales with the text.
                float textSize = a.getDimension(4, 0);
                if (textSize > 0) {
                    bulletView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                int textColor = a.getColor(3, 0);
                if (textColor != 0) {
                    contentView.setTextColor(textColor);
                }

                // The bullet falls back to the text color, so setting only the text color colors
                // both. A color value of 0 is treated as unset in both checks.
                int bulletColor = a.getColor(0, textColor);
                if (bulletColor != 0) {
                    bulletView.setTextColor(bulletColor);
                }

                float defaultMargin = 4f * context.getResources().getDisplayMetrics().density;
                // The default gap is 4dp in pixels, for example 8px at density 2.0; the int cast
                // below drops any fraction.
                float margin = a.getDimension(1, defaultMargin);
                ((LayoutParams) bulletView.getLayoutParams()).rightMargin = (int) margin;
            } finally {
                a.recycle();
            }
        }

    }

    public TextView getContentView() {
        return contentView;
    }

    public void setTextColor(@ColorInt int color) {
        bulletView.setTextColor(color);
        contentView.setTextColor(color);
    }

    public void setTextSizeSp(float spSize) {
        bulletView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
    }

    public void setBulletColor(@ColorInt int color) {
        bulletView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
    }
}
