package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Static and shared by every instance. Set by smoothScrollBetween and read by the scroller's
     * speed.
     */
    public static int fromPosition ;
    public static int toPosition;
    public CenterLayoutManager() {
        super(HORIZONTAL);
    }



    @Override
    public final void E0(RecyclerView recyclerView, int position) {
        CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.a = position;
        F0(scroller);
    }

    public final void smoothScrollBetween(RecyclerView recyclerView, RecyclerView.w_2 state, int from, int to) {
        fromPosition = from;
        toPosition = to;
        E0(recyclerView, to);
    }

    public static final class CenterSmoothScroller extends o_2 {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // 让目标项居中
        @Override
        public final int e(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset that moves the view's centre onto the box's centre. Box 0..1000 with view
            // 100..300 gives 500 - 200 = 300.
            return ((boxEnd - boxStart) / 2 + boxStart)
                    - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public final int h(int dx) {
            return super.h(dx);
        }

        // 滚动速度随位置跨度变化
        @Override
        public final float f(DisplayMetrics displayMetrics) {
            // Shrinks as the span grows: a span of 4 gives a quarter of what a span of 1 gives.
            int differ = Math.abs(toPosition - fromPosition);
            return 400.0F / differ / displayMetrics.densityDpi;
        }
    }
}
