package app.home2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Built with 2 as the only constructor argument.
 */
public final class NonScrollGridLayoutManager extends GridLayoutManager {
    public NonScrollGridLayoutManager() {
        super(2);
    }

    @Override
    public final boolean f() {
        return false;
    }
}
