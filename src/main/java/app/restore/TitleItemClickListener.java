/*
 * Handles a tap on a TitleAdapter row. It hands the previous and tapped positions to
 * CenterLayoutManager through its static fields and scrolls the list to the tapped row. It then
 * makes that row lastSelected, notifies the host RepairRestoreActivity with the row's function and
 * rebinds every row. A tap on the already-selected row still scrolls and notifies.
 */
package app.restore;

import android.view.View;

import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

/**
 * Click for a feature-title row of {@link TitleAdapter}.
 */
public final class TitleItemClickListener implements View.OnClickListener
{
    public final TitleAdapter adapter;
    public final int position;
    public final RestoreTitleBean.FunctionBean function;

    public TitleItemClickListener(TitleAdapter adapter, int position, RestoreTitleBean.FunctionBean function)
    {
        this.adapter = adapter;
        this.position = position;
        this.function = function;
    }

    @Override
    public void onClick(View v)
    {
        // The old selection is read before it is overwritten below, so fromPosition receives the
        // previous row and not the tapped one.
        int last = adapter.lastSelected;
        // 将要滚到指定位置，并定位到屏幕中间
        CenterLayoutManager.fromPosition = last;
        CenterLayoutManager.toPosition = position;
        adapter.layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
        adapter.lastSelected = position; // 更新最后选中的位置
        ((RepairRestoreActivity) adapter.listener).onFunctionSelected(function);
        adapter.notifyDataSetChanged();
    }
}
