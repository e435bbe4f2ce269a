package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout whose f() always returns false.
 */
public final class NonScrollLinearLayoutManager extends LinearLayoutManager {
    public NonScrollLinearLayoutManager() {
        super(RecyclerView.VERTICAL);
    }

    @Override
    public final boolean f() {
        return false;
    }
}
