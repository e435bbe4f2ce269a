/*
 * Starts a smooth scroll of an adapter's RecyclerView to a stored position. It first writes the
 * static fromPosition and toPosition fields on CenterLayoutManager, then calls
 * smoothScrollToPosition on that adapter's layout manager. Mode 0 treats the adapter as an
 * InterestTitleAdapter and scrolls from 0; any other mode treats it as an UpdatePictureModeAdapter
 * and starts from its pendingScrollPosition.
 */
package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;
import com.obvetro.retouch.activity.repair.update.UpdatePictureModeAdapter;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class RecyclerCenterRunnable implements Runnable {
    public final int mode;
    public final RecyclerView.Adapter target;
    public final int position;

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        RecyclerView.Adapter target = this.target;
        // The mode must match the adapter's real type, or the cast throws ClassCastException.
        // TemplateLoadRunnable posts this with mode 0.
        switch (mode) {
            case 0:
                InterestTitleAdapter interestTitleAdapter = (InterestTitleAdapter) target;
                RecyclerView recyclerView = interestTitleAdapter.recyclerView;
                CenterLayoutManager centerLayoutManager = interestTitleAdapter.layoutManager;
                // The fields are static, so this write applies to every CenterLayoutManager at
                // once.
                CenterLayoutManager.fromPosition = 0;
                CenterLayoutManager.toPosition = position;
                centerLayoutManager.smoothScrollToPosition(recyclerView, position);
                return;

            default:
                UpdatePictureModeAdapter updatePictureModeAdapter = (UpdatePictureModeAdapter) target;
                // Unlike mode 0, the start point here comes from the adapter's
                // pendingScrollPosition.
                int fromPosition = updatePictureModeAdapter.pendingScrollPosition;
                CenterLayoutManager centerLayoutManager2 = updatePictureModeAdapter.layoutManager;
                CenterLayoutManager.fromPosition = fromPosition;
                CenterLayoutManager.toPosition = position;
                centerLayoutManager2.smoothScrollToPosition(updatePictureModeAdapter.recyclerView, position);
                return;
        }
    }

    public RecyclerCenterRunnable(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.target = adapter;
        this.position = position;
    }
}
