/*
 * Handles a tap on one thumbnail by making its path the owning activity's selectedPath and
 * refreshing the adapter so the highlight redraws; a tap on the already selected path does
 * nothing, and selectedPath must be non-null.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.view.View;

public final class PathClickListener implements View.OnClickListener {
    public final String path;

    public final SingMakingActivity.ThumbnailAdapter adapter;

    public PathClickListener(SingMakingActivity.ThumbnailAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.owner.selectedPath.equals(path)) {
            adapter.owner.selectedPath = path;
            adapter.notifyDataSetChanged();
        }
    }
}
