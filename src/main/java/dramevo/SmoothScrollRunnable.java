package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;

/**
 * Scrolls the title list from position 0 to the stored position. A new RecyclerView.w_2 is made on
 * each run.
 */
public final class SmoothScrollRunnable implements Runnable {
    public final InterestTitleAdapter adapter;
    public final int position;

    public SmoothScrollRunnable(InterestTitleAdapter interestTitleAdapter, int i) {
        this.adapter = interestTitleAdapter;
        this.position = i;
    }

    @Override
    public final void run() {
        InterestTitleAdapter interestTitleAdapter = this.adapter;
        RecyclerView recyclerView = interestTitleAdapter.recyclerView;
        RecyclerView.w_2 state = new RecyclerView.w_2();
        interestTitleAdapter.layoutManager.smoothScrollBetween(recyclerView, state, 0, this.position);
    }
}
