/*
 * Grid layout manager that reports it can't scroll vertically, leaving vertical scrolling to an
 * enclosing list.
 */
package app.home2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager with eight spans.
 */
public final class FullWidthGridLayoutManager extends GridLayoutManager {
    public FullWidthGridLayoutManager() {
        super(null, 8);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
