/*
 * Handles a click on an unselected ratio item. It scrolls the list from the old selection toward
 * the clicked item, stores the new selectedPosition, and rebinds every item. The rebind moves the
 * highlight and the click listeners.
 */
package torvara;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ProportionClickListener implements View.OnClickListener {
    public final ProportionAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ProportionAdapter proportionAdapter = this.adapter;
        // The scroll reads the old selectedPosition as its start, so it has to run before the
        // field is overwritten below.
        proportionAdapter.layoutManager.smoothScrollBetween(proportionAdapter.recyclerView, new RecyclerView.State(), this.adapter.selectedPosition, this.position);
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }

    public ProportionClickListener(ProportionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
