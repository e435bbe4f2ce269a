/*
 * A horizontal LinearLayoutManager whose smooth scrolls stop with the target item centred in the
 * list, at a speed scaled by how many positions the scroll spans. smoothScrollBetween stores the
 * start and target positions in static fields that every CenterSmoothScroller reads when choosing
 * its speed. The last call on any instance therefore sets the speed for all of them, and a plain
 * smoothScrollToPosition reuses whatever positions were stored before.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterLayoutManager extends LinearLayoutManager {
    public static int fromPosition ;
    public static int toPosition;
    public CenterLayoutManager() {
        // The Context is not used by LinearLayoutManager.
        super(null, HORIZONTAL, false);
    }



    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public final void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        smoothScrollToPosition(recyclerView, null, position);
    }

    public final void smoothScrollBetween(RecyclerView recyclerView, RecyclerView.State state, int from, int to) {
        fromPosition = from;
        toPosition = to;
        smoothScrollToPosition(recyclerView, state, to);
    }

    public static final class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // 让目标项居中
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the two centres; e.g. a box from 0 to 1000 and an item
            // from 100 to 300 give 500 - 200 = 300.
            return ((boxEnd - boxStart) / 2 + boxStart)
                    - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public final int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(dx);
        }

        // 滚动速度随位置跨度变化
        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The time per pixel is divided by the span, so a jump of 4 positions runs four times
            // faster per pixel than a jump of 1; a span of 0 is treated as 1.
            int differ = Math.max(1, Math.abs(toPosition - fromPosition));
            return 400.0F / differ / displayMetrics.densityDpi;
        }
    }
}
