/*
 * Handles a tap on one row of a StepAdapter. If the row is not already selected, it smooth-scrolls
 * the adapter's RecyclerView from the old selection to the tapped row and records the new
 * selectedIndex. It then asks the host RepairRestorePreviewActivity to show a pair of steps and
 * rebinds every row, so the highlight moves. A tap on the selected row does nothing.
 */
package app.restore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.preview.RepairRestorePreviewActivity;

/**
 * Click for a preview-page row of {@link StepAdapter}.
 */
public final class PreviewPageClickListener implements View.OnClickListener
{
    public final StepAdapter adapter;
    public final int position;

    public PreviewPageClickListener(StepAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        StepAdapter pageAdapter = adapter;
        if (pageAdapter.selectedIndex != position)
        {
            //将要选中的位置滚动到屏幕中间，并定位到屏幕中间
            pageAdapter.layoutManager.smoothScrollBetween(pageAdapter.recyclerView, new RecyclerView.State(), pageAdapter.selectedIndex, position);
            pageAdapter.selectedIndex = position;
            // Row 0 is paired with the last step (steps.size() - 1), and any other row p is paired
            // with the step before it. For example, a tap on row 3 calls showStep(2, 3, 3).
            if (position != 0)
            {
                ((RepairRestorePreviewActivity) pageAdapter.listener).showStep(position - 1, position, position);
            }
            else
            {
                ((RepairRestorePreviewActivity) pageAdapter.listener).showStep(position, pageAdapter.steps.size() - 1, position);
            }
            pageAdapter.notifyDataSetChanged();
        }
    }
}
