/*
 * Keeps HomeFragment's page indicator in step with its snapping function list. Each time the list
 * comes to rest, the item the snap helper would settle on becomes the current position.
 */
package app.home2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class HomeScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment owner;

    public HomeScrollListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Acts only when the list is idle.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            HomeFragment fragment = owner;
            // The position stays 0 when the layout manager, snap helper or snap view is missing,
            // so the indicator then marks the first item.
            int currentPos = 0;
            LinearLayoutManager layoutManager = fragment.functionLayoutManager;
            if (layoutManager != null) {
                androidx.recyclerview.widget.LinearSnapHelper snapHelper = fragment.functionSnapHelper;
                if (snapHelper != null) {
                    View child = snapHelper.findSnapView(layoutManager);
                    if (child != null) {
                        fragment.functionLayoutManager.getClass();
                        // getPosition returns RecyclerView.NO_POSITION, which is -1, for a view
                        // without an adapter position; Math.max clamps that to 0.
                        currentPos = Math.max(layoutManager.getPosition(child), 0);
                    }
                }
            }
            // The total comes from the adapter's current item count, read on every idle event.
            fragment.updateIndicator(currentPos, fragment.functionAdapter.getItemCount());
        }
    }
}
