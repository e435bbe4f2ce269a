/*
 * Eight-column grid layout manager that never scrolls vertically, because canScrollVertically
 * always returns false.
 */
package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollableGridLayoutManager extends GridLayoutManager {
    public NonScrollableGridLayoutManager() {
        super(null, 8);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
