/*
 * Lays out items top to bottom, not reversed, and reports that it cannot scroll vertically, so the
 * RecyclerView does not scroll its content vertically.
 */
package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout that never scrolls vertically.
 */
public final class NonScrollLinearLayoutManager extends LinearLayoutManager {
    public NonScrollLinearLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
