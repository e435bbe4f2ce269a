/*
 * Starts a smooth scroll of an adapter's RecyclerView to a stored position. It first writes the
 * static fromPosition and toPosition fields on CenterLayoutManager, then calls
 * smoothScrollToPosition on that adapter's own layout manager. The mode picks how the adapter is
 * cast: mode 0 treats it as an InterestPictureAdapter, and any other value treats it as a
 * TitleAdapter.
 */
package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestPictureAdapter;
import com.obvetro.retouch.activity.repair.update.TitleAdapter;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class CenterScrollRunnable implements Runnable {
    public final int mode;
    public final RecyclerView.Adapter target;
    public final int position;

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        RecyclerView.Adapter target = this.target;
        // The mode must match the adapter's real type, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                InterestPictureAdapter interestPictureAdapter = (InterestPictureAdapter) target;
                // Mode 0 starts from the adapter's pendingScrollPosition, while the TitleAdapter
                // path always starts from 0.
                int fromPosition = interestPictureAdapter.pendingScrollPosition;
                CenterLayoutManager centerLayoutManager = interestPictureAdapter.layoutManager;
                // These fields are static, so they hold one pair of values shared by every
                // CenterLayoutManager at once.
                CenterLayoutManager.fromPosition = fromPosition;
                CenterLayoutManager.toPosition = position;
                centerLayoutManager.smoothScrollToPosition(interestPictureAdapter.recyclerView, position);
                return;

            default:
                TitleAdapter titleAdapter = (TitleAdapter) target;
                RecyclerView recyclerView = titleAdapter.recyclerView;
                CenterLayoutManager centerLayoutManager2 = titleAdapter.layoutManager;
                CenterLayoutManager.fromPosition = 0;
                CenterLayoutManager.toPosition = position;
                centerLayoutManager2.smoothScrollToPosition(recyclerView, position);
                return;
        }
    }

    public CenterScrollRunnable(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.target = adapter;
        this.position = position;
    }
}
