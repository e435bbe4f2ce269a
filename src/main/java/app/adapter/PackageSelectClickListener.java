/*
 * Moves the coin package highlight to the tapped card: it scrolls between the old and new
 * positions, stores the new index in the adapter, then rebinds every row.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PackageSelectClickListener implements View.OnClickListener {
    public final DiamondsPayAdapter adapter;
    public final int position;

    public PackageSelectClickListener(DiamondsPayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DiamondsPayAdapter payAdapter = this.adapter;
        int previous = payAdapter.selectedPosition;
        int target = this.position;
        // Tapping the card that is already selected does nothing, with no scroll and no rebind.
        if (previous != target) {
            // A new empty RecyclerView.State is passed rather than the list's own layout state.
            payAdapter.layoutManager.smoothScrollBetween(payAdapter.recyclerView, new RecyclerView.State(), previous, target);
            payAdapter.selectedPosition = target;
            // A full rebind is used because both the old and the new card must change their
            // selected state and scale.
            payAdapter.notifyDataSetChanged();
        }
    }
}
