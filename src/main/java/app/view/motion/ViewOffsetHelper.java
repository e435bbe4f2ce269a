/*
 * Puts a view at fixed offsets from the initial position it records: its top ends up targetTop
 * pixels below initialTop, and its left goes back to initialLeft.
 */
package app.view.motion;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;
    public int targetTop;
    public int initialTop;
    public int initialLeft;

    public ViewOffsetHelper(View view) {

        this.view = view;
    }

    public final void applyOffsets() {
        int top = this.targetTop;
        View view = this.view;
        // Shifts by the gap between the wanted and current offset: with initialTop 100, current
        // top 130 and targetTop 50, the shift is 50 - 30 = 20, so the top lands at 150.
        ViewCompat.offsetTopAndBottom(view, top - (view.getTop() - this.initialTop));
        // 水平方向的目标偏移固定为 0
        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - this.initialLeft));
    }
}
