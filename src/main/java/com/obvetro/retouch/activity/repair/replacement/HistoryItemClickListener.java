/*
 * Handles a tap on a history row. It stores the old and new positions in CenterLayoutManager's
 * static fields, smooth-scrolls to the tapped row, and makes the tapped path the activity's
 * nextPath. It then turns off the original-image selection, shows the captured bitmap in the
 * preview, moves selectedIndex and rebinds. Unlike the clothes listener, it runs even when the
 * tapped row is already selected.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryAdapter adapter;
    public final int position;
    public final Bitmap bitmap;

    public HistoryItemClickListener(HistoryAdapter adapter, int position, Bitmap bitmap) {
        this.adapter = adapter;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        CenterLayoutManager lm = adapter.layoutManager;
        int oldIndex = adapter.selectedIndex;
        // The from and to positions are assigned before the scroll starts; they are static, so
        // every CenterLayoutManager instance shares them.
        CenterLayoutManager.fromPosition = oldIndex;
        CenterLayoutManager.toPosition = position;
        lm.smoothScrollToPosition(adapter.recyclerView, position);
        String next = adapter.paths.get(position);
        HistoryAdapter.HistoryAdapterListener listener = adapter.listener;
        Bitmap bmp = bitmap;
        ReplacementHistoryActivity act = (ReplacementHistoryActivity) listener;
        act.nextPath = next;
        act.setHintColor(false);
        act.originalLayout.setSelected(false);
        // A null bitmap from a failed decode leaves the previous preview, while nextPath still
        // changes.
        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(act.getResources(), bmp);
            act.previewImage.setImageDrawable(drawable);
        }
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
