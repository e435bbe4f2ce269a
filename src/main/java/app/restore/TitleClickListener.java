/*
 * Click handler for one title row. It scrolls the title strip to the clicked position, makes that
 * row the highlighted one, gives the restore activity the title's id and function list, then
 * rebinds the strip so the highlight moves.
 */
package app.restore;

import android.view.View;

import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.List;

public final class TitleClickListener implements View.OnClickListener {
    public final TitleAdapter2 adapter;
    public final int position;
    public final RestoreTitleBean bean;

    @Override
    public void onClick(View v) {
        TitleAdapter2 titleAdapter = this.adapter;
        CenterLayoutManager layoutManager = titleAdapter.layoutManager;
        int lastSelected = titleAdapter.lastSelected;
        int i = position;
        // The old and new positions go into CenterLayoutManager's static fields before the smooth
        // scroll starts.
        CenterLayoutManager.fromPosition = lastSelected;
        CenterLayoutManager.toPosition = i;
        layoutManager.smoothScrollToPosition(titleAdapter.recyclerView, i);
        titleAdapter.lastSelected = i;
        RestoreTitleBean titleBean = this.bean;
        List<RestoreTitleBean.FunctionBean> beans = titleBean.getFunctionBeans();
        String title = titleBean.getTitle();
        int titleId = titleBean.getId();
        int defaultChildId = titleBean.getDefaultChildId();
        RepairRestoreActivity ra = (RepairRestoreActivity) titleAdapter.listener;
        ra.titleId = titleId;
        ra.hintText.setVisibility(View.VISIBLE);
        // Called directly, unlike the posted call in TitleAdapter2's bind, since a click runs
        // outside the title row's layout pass.
        ra.functionAdapter.updateSelection(ra.needsReselect ? ra.functionId : defaultChildId, beans);
        ra.needsReselect = false;
        // The rebind highlights through lastSelected; selectedPosition is not touched here.
        titleAdapter.notifyDataSetChanged();
    }

    public TitleClickListener(TitleAdapter2 titleAdapter2, int position, RestoreTitleBean restoreTitleBean) {
        this.adapter = titleAdapter2;
        this.position = position;
        this.bean = restoreTitleBean;
    }
}
