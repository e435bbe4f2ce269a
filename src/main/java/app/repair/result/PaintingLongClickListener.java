/*
 * Long-press handler for a page image that picks the delete flow by image count. With two or more
 * images it confirms removing only this one through DeleteConfirmListener. With one it hands the
 * whole painting to the activity's delete routine.
 */
package app.repair.result;

import android.view.View;

import app.image.DialogUtils;
import calrevex.NoOpClickListener;

public final   class PaintingLongClickListener implements View.OnLongClickListener {
    public final ResultFragment.PaintingAdapter adapter;
    public final int position;

    public PaintingLongClickListener(ResultFragment.PaintingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        //只有一张的时候，直接是删除画作dialog，否则删除单张dialog
        int size = adapter.fragment.paths.size();

        if (size > 1) {
            DialogUtils.buildConfirmDialog(adapter.fragment.activity, "单张删除", "删除画作后，画作数据无法恢复", new DeleteConfirmListener(adapter.fragment, position), new NoOpClickListener()).create().show();
        } else {
            adapter.fragment.activity.deleteRepairedPIC(adapter.fragment.paintingBean, "单张删除", "删除画作后，画作数据无法恢复", true, adapter.fragment.isHistory, 27);
        }

        // Returning true consumes the long press, so the click listener does not also open the
        // viewer.
        return true;
    }
}
