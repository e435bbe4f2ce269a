/*
 * When the home list comes to rest, asks HomeHotAdapter to play its visible video. Nothing is
 * called while the list is dragging or settling, or when the adapter is null.
 */
package app.home2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selverex.HomeHotAdapter;

public final class ScrollPauseListener extends RecyclerView.OnScrollListener {
    public final HomeFragment2 owner;

    public ScrollPauseListener(HomeFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            HomeHotAdapter adapter = owner.homeAdapter;
            if (adapter != null) {
                adapter.playVisibleVideo();
            }
        }
    }
}
