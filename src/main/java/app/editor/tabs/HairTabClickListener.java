/*
 * Handles a tap on a hair tab. It scrolls the tab to the centre, makes it the selected index and
 * updates the edit panel reached through the adapter's ModelCallback.
 */
package app.editor.tabs;

import android.view.View;

import app.task.AllPicEditPanel;
import app.task.ModelCallback;

import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.List;

public final class HairTabClickListener implements View.OnClickListener
{
    public final HairTabAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        HairTabAdapter adapter = this.adapter;
        CenterLayoutManager layoutManager = adapter.layoutManager;
        int selectedIndex = adapter.selectedIndex;
        // The static CenterLayoutManager fields take the old and new index right before the scroll
        // request.
        CenterLayoutManager.fromPosition = selectedIndex;
        CenterLayoutManager.toPosition = position;
        layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
        adapter.selectedIndex = position;
        AllPicEditPanel panel = ((ModelCallback) adapter.listener).owner;
        // A position with no entry in panel.hairBeans hides the list and shows emptyView.
        if (panel.hairBeans.size() > position)
        {
            panel.hairRecycler.setVisibility(View.VISIBLE);
            panel.hairItemRecycler.setVisibility(View.GONE);
            // The chosen bean's items replace the item adapter's list, and selectedPosition -1
            // leaves none of the new items marked.
            List<HairBean.HairItemBean> items = panel.hairBeans.get(position).getList();
            HairAdapter itemAdapter = panel.hairItemAdapter;
            itemAdapter.items = items;
            itemAdapter.selectedPosition = -1;
            itemAdapter.notifyDataSetChanged();
        } else
        {
            // With 2 beans, tapping the trailing tab at index 2 lands here and swaps which of the
            // two lists is visible.
            panel.hairRecycler.setVisibility(View.GONE);
            panel.hairItemRecycler.setVisibility(View.VISIBLE);
        }
        // Redraws the tabs so only the new index shows as selected; there is no same-index guard,
        // so re-tapping repeats all of the above.
        adapter.notifyDataSetChanged();
    }

    public HairTabClickListener(HairTabAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
