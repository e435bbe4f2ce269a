/*
 * Scrolls the title list of the adapter held by a TitleClickListener from position 0 to the stored
 * position, using smoothScrollBetween.
 */
package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;
import com.obvetro.retouch.activity.repair.interest.TitleClickListener;

public final class DelayedScrollRunnable implements Runnable {
    public final TitleClickListener holder;
    public final int position;

    public DelayedScrollRunnable(TitleClickListener titleClickListener, int position) {
        this.holder = titleClickListener;
        this.position = position;
    }

    @Override
    public final void run() {
        InterestTitleAdapter adapter = this.holder.adapter;
        // A fresh RecyclerView.State with default values is built on each run.
        adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), 0, this.position);
    }
}
