/*
 * When the staggered grid stops scrolling, the topmost visible item becomes the adapter's
 * selectedPosition, and both the old and new rows are rebound. Scroll movement itself is ignored,
 * because onScrolled is empty.
 */
package app.inspiration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaAdapter;

public final class InspirationScrollListener extends RecyclerView.OnScrollListener {
    public final TorvaRaInspirationActivity activity;

    public InspirationScrollListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // An ArrayIndexOutOfBoundsException anywhere in this block is swallowed and ends the
            // update early.
            try {
                // The cast requires a StaggeredGridLayoutManager; any other manager throws a
                // ClassCastException, which is not caught here.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // One first-visible position is returned for each span, and the smallest one
                    // is taken as the top item. For example, spans reporting 7 and 6 give 6.
                    int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                    // Because firstPosition starts at 0, an empty array selects item 0.
                    int firstPosition = 0;
                    int min = Integer.MAX_VALUE;
                    for (int index = 0; index < positions.length; index++) {
                        int position = positions[index];
                        if (position < min) {
                            firstPosition = position;
                            min = firstPosition;
                        }
                    }
                    TorvaRaAdapter adapter = this.activity.adapter;
                    int previous = adapter.selectedPosition;
                    // When the top item has not changed, nothing is notified.
                    if (firstPosition != previous) {
                        adapter.selectedPosition = firstPosition;
                        // Both rows are notified, so each one rebinds against the new
                        // selectedPosition.
                        adapter.notifyItemChanged(previous);
                        adapter.notifyItemChanged(firstPosition);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
