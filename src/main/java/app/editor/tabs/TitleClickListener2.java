/*
 * Handles a tap on a TitleAdapter2 tab by scrolling from the old tab to the new one, storing the
 * new index, telling the listener and redrawing the row.
 */
package app.editor.tabs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class TitleClickListener2 implements View.OnClickListener
{
    public final TitleAdapter2 adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        TitleAdapter2 adapter = this.adapter;
        CenterLayoutManager layoutManager = adapter.layoutManager;
        RecyclerView recyclerView = adapter.recyclerView;
        // A fresh State is passed to the layout manager's smoothScrollBetween, together with the
        // old and new index.
        RecyclerView.State state = new RecyclerView.State();
        int adapt3 = adapter.selectedIndex;
        int adapt1 = position;
        layoutManager.smoothScrollBetween(recyclerView, state, adapt3, adapt1);
        adapter.selectedIndex = adapt1;
        // There is no same-index check, so tapping the selected tab still calls the listener.
        adapter.listener.onTitleSelected(adapt1);
        adapter.notifyDataSetChanged();
    }

    public TitleClickListener2(TitleAdapter2 adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
