package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;

/**
 * Scrolls the title list from position 0 to the stored position. A new RecyclerView.State is made on
 * each run.
 */
public final class SmoothScrollRunnable implements Runnable {
    public final InterestTitleAdapter adapter;
    public final int position;

    public SmoothScrollRunnable(InterestTitleAdapter interestTitleAdapter, int position) {
        this.adapter = interestTitleAdapter;
        this.position = position;
    }

    @Override
    public final void run() {
        InterestTitleAdapter interestTitleAdapter = this.adapter;
        RecyclerView recyclerView = interestTitleAdapter.recyclerView;
        RecyclerView.State state = new RecyclerView.State();
        interestTitleAdapter.layoutManager.smoothScrollBetween(recyclerView, state, 0, this.position);
    }
}
