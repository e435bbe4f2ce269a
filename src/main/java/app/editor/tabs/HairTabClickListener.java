package app.editor.tabs;

import android.view.View;

import app.task.AllPicEditPanel;
import app.task.ModelCallback;

import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.List;

public final class HairTabClickListener implements View.OnClickListener
{
    /**
     * The tab strip's adapter; its selectedIndex still holds the previous tab when a click
     * arrives.
     */
    public final HairTabAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        HairTabAdapter adapter = this.adapter;
        CenterLayoutManager layoutManager = adapter.layoutManager;
        int selectedIndex = adapter.selectedIndex;
        // Read the old selection before it is overwritten below, so the scroll gets both the start
        // and end positions.
        CenterLayoutManager.fromPosition = selectedIndex;
        CenterLayoutManager.toPosition = position;
        layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
        adapter.selectedIndex = position;
        AllPicEditPanel panel = ((ModelCallback) adapter.listener).panel;
        // A position with no entry in panel.hairs hides the list and shows emptyView.
        if (panel.hairs.size() > position)
        {
            panel.contentView.setVisibility(0);
            panel.emptyView.setVisibility(8);
            List<HairBean.HairItemBean> items = panel.hairs.get(position).getList();
            HairItemAdapter itemAdapter = panel.itemAdapter;
            itemAdapter.items = items;
            // -1 clears the selection, so an index from the previous tab's list does not carry
            // over.
            itemAdapter.selectedIndex = -1;
            itemAdapter.notifyDataSetChanged();
        } else
        {
            panel.contentView.setVisibility(8);
            panel.emptyView.setVisibility(0);
        }
        // Rebind so the highlight moves to the tapped tab.
        adapter.notifyDataSetChanged();
    }

    public HairTabClickListener(HairTabAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
