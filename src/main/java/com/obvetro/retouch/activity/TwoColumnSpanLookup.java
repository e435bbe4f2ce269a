/*
 * Gives every grid position a span of two cells, whatever the position.
 */
package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class TwoColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        return 2;
    }
}
