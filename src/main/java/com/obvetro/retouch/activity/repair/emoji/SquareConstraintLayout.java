/*
 * Forces the height to be exactly the measured width, e.g. a 360 px width gives a 360 px height
 * whatever height the parent offered.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

// 用于保持正方形的 ConstraintLayout
public class SquareConstraintLayout extends ConstraintLayout {

    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width; // 保持宽高相等
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }
}
