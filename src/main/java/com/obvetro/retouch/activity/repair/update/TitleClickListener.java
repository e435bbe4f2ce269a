/*
 * Switches the selected category tab when it is tapped. It records the new selectedPosition and
 * passes that category's items to selectTemplates, which refills the grid. It then rebinds every
 * tab and posts a scroll to the tapped position.
 */
package com.obvetro.retouch.activity.repair.update;

import android.view.View;

import com.obvetro.retouch.model.UpdatePictureBean;

import app.update.ScrollToPositionRunnable;

import java.util.List;

public final class TitleClickListener implements View.OnClickListener {

    public final TitleAdapter adapter;
    public final int position;

    public TitleClickListener(TitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int oldPosition = adapter.selectedPosition;
        adapter.selectedPosition = position;
        List<UpdatePictureBean.Item> items = adapter.categories.get(position).getList();
        adapter.callback.selectTemplates(items);
        // A full rebind is needed so the previously selected tab also loses its selected state;
        // notifying only this position would leave two tabs marked.
        adapter.notifyDataSetChanged();
        View recyclerView = adapter.recyclerView;
        if (recyclerView != null) {
            // Skipped when the adapter has no RecyclerView attached. Posting lets the scroll run
            // after the rebind has been laid out.
            recyclerView.post(new ScrollToPositionRunnable(this, position));
        }
    }
}
