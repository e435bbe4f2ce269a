/*
 * Makes a tap on a thumbnail select that picture by storing its path as the owning activity's
 * selected path and rebinding the strip so the highlight moves.
 */
package com.obvetro.retouch.activity.repair.portray;

import android.view.View;

public final class PortrayItemClickListener implements View.OnClickListener {
    public final ProtrayMakingActivity.ThumbAdapter adapter;
    public final String path;

    public PortrayItemClickListener(ProtrayMakingActivity.ThumbAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Tapping the already selected thumbnail does nothing, which avoids a full rebind.
        if (!adapter.owner.selectedPath.equals(path)) {
            adapter.owner.selectedPath = path;
            adapter.notifyDataSetChanged();
        }
    }
}
