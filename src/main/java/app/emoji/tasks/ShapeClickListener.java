/*
 * Click handler for one ShapeAdapter row, bound to that row's position and shape.
 */
package app.emoji.tasks;

import android.view.View;

import com.obvetro.retouch.activity.repair.emoji.ShapeAdapter;
import com.obvetro.retouch.model.ShapeInfo;

public final class ShapeClickListener implements View.OnClickListener {
    public final ShapeAdapter shapeAdapter;
    public final int position;
    public final ShapeInfo shape;

    public ShapeClickListener(ShapeAdapter adapter, int position, ShapeInfo shape) {
        this.shapeAdapter = adapter;
        this.position = position;
        this.shape = shape;
    }

    @Override
    public final void onClick(View v) {
        ShapeAdapter shapeAdapter = this.shapeAdapter;
        // The whole list is redrawn only when the selection moves, but selectShape runs on every
        // click, including a repeat click on the shape already selected.
        if (shapeAdapter.selectedIndex != this.position) {
            shapeAdapter.selectedIndex = this.position;
            shapeAdapter.notifyDataSetChanged();
        }
        shapeAdapter.selectShape(this.shape);
    }
}
