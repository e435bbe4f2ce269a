/*
 * Handles a tap on a blessing style tab: it makes the tapped position the selected one, shows the
 * activity's model list for the "模板" style or else loads the style's AIModel list into the content
 * list, then rebinds every tab so the highlight moves.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.view.View;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.BlessingListBean;

import java.util.List;

public final class BlessingListItemClickListener implements View.OnClickListener {
    public final BlessingListAdapter adapter;
    public final BlessingListBean bean;
    public final int position;

   public BlessingListItemClickListener(BlessingListAdapter adapter, int position, BlessingListBean bean) {
       this.adapter = adapter;
       this.position = position;
       this.bean = bean;
   }

    @Override
    public void onClick(View v) {
       //通过callback取到BlessingPosterActivity中的adapter和recyclerView，刷新列表或者更换列表
       adapter.selectedIndex = position;

        List<AIModel> list = bean.getList();
        if ("模板".equals(bean.getStyle())) {
            ((BlessingPosterActivity) adapter.callback).modelRecycler.setVisibility(View.VISIBLE);
            ((BlessingPosterActivity) adapter.callback).contentRecycler.setVisibility(View.GONE);
        } else {
            ((BlessingPosterActivity) adapter.callback).modelRecycler.setVisibility(View.GONE);
            ((BlessingPosterActivity) adapter.callback).contentRecycler.setVisibility(View.VISIBLE);

            ((BlessingPosterActivity) adapter.callback).contentAdapter.models = list;
            ((BlessingPosterActivity) adapter.callback).contentAdapter.notifyDataSetChanged();
        }

        // Rebinding the whole style list redraws the selected state of both the old and the new
        // tab.
        adapter.notifyDataSetChanged();
    }
}
