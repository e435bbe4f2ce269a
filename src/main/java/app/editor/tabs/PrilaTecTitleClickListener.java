/*
 * Switches the time-draw category when a different tab is tapped; tapping the current tab does
 * nothing.
 */
package app.editor.tabs;

import android.view.View;

import app.task.ItemListCallback;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;

import java.util.List;

public final class PrilaTecTitleClickListener implements View.OnClickListener {
    public final PrilaTecTitleAdapter adapter;
    public final int position;
    public final NewPrilaTecModel model;

    public PrilaTecTitleClickListener(PrilaTecTitleAdapter adapter, int position, NewPrilaTecModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            List<NewPrilaTecModelItem> items = model.getItem();
            ItemListCallback cb = (ItemListCallback) adapter.listener;
            PrilaTecAdapter itemAdapter = cb.owner.itemAdapter;
            // The model's list itself is assigned, so the template adapter shows that category's
            // items starting at index 0, with the first row selected.
            itemAdapter.items = items;
            itemAdapter.recyclerView.scrollToPosition(0);
            itemAdapter.selectedPosition = 0;
            // Resetting pendingPosition to 0 makes the rebind of row 0 open the new category's
            // first template on the page.
            itemAdapter.pendingPosition = 0;
            itemAdapter.notifyDataSetChanged();
            // Both adapters are fully redrawn: the templates for the new list, and the tabs so the
            // old and new tabs swap their highlight.
            adapter.notifyDataSetChanged();
        }
    }
}
