/*
 * Grid layout manager with two columns and vertical scrolling turned off.
 */
package app.home2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Built with a span count of 2.
 */
public final class NonScrollGridLayoutManager extends GridLayoutManager {
    public NonScrollGridLayoutManager() {
        super(null, 2);
    }

    /**
     * Returning false makes the RecyclerView ignore vertical drags and flings for this grid.
     */
    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
