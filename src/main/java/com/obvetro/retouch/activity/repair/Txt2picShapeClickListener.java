/*
 * Handles a click on one shape row of Txt2picActivity's ShapeAdapter. It smoothly scrolls the
 * shape RecyclerView to that position, records the position and its shape type as the selection,
 * and then redraws the list.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.ShapeInfo;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class Txt2picShapeClickListener implements View.OnClickListener {

    public final Txt2picActivity.ShapeAdapter adapter;
    public final int position;

    public Txt2picShapeClickListener(Txt2picActivity.ShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Txt2picActivity.ShapeAdapter thisAdapter = this.adapter;

        CenterLayoutManager manager = thisAdapter.activity.shapeLayoutManager;
        RecyclerView recycler = thisAdapter.activity.shapeRecycler;

        int currentIndex = thisAdapter.activity.selectedShapeIndex;
        // The previous and new positions are stored in CenterLayoutManager's static fields before
        // the scroll starts. selectedShapeIndex is read first because it is overwritten below.
        CenterLayoutManager.fromPosition = currentIndex;
        CenterLayoutManager.toPosition = position;
        manager.smoothScrollToPosition(recycler, position);

        thisAdapter.activity.selectedShapeIndex = position;
        thisAdapter.activity.selectedShapeType =
                ((ShapeInfo) thisAdapter.activity.shapeList.get(position)).getShapeType();

        // notifyDataSetChanged rebinds every row, so both the old and the new selection redraw.
        thisAdapter.notifyDataSetChanged();
    }
}
