/*
 * Every item takes two spans, so an eight-span grid shows four per row.
 */
package app.home2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        return 2;
    }
}
