/*
 * Handles a tap on a title: it marks it selected, sends its function beans to the presenter's
 * templateAdapter with sub-selection -1, then refreshes all rows so the highlight moves. Unlike
 * VideoClickListener, tapping the already selected title pushes its list again.
 */
package app.editor.tabs;

import android.view.View;

import com.obvetro.retouch.model.RestoreTitleBean;

import java.util.List;

import app.task.HairCallbackB;

public final class TitleClickListener implements View.OnClickListener {
    public final TitleAdapter adapter;
    public final int position;

    public TitleClickListener(TitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TitleAdapter titleAdapter = this.adapter;
        int index = this.position;
        titleAdapter.selectedIndex = index;
        TitleAdapter.TitleSelectCallback callback = titleAdapter.callback;
        List<RestoreTitleBean.FunctionBean> functionBeans = titleAdapter.titles.get(index).getFunctionBeans();
        ((HairCallbackB) callback).presenter.templateAdapter.updateItems(functionBeans, index, -1);
        titleAdapter.notifyDataSetChanged();
    }
}
