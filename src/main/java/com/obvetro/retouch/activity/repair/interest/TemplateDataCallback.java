package com.obvetro.retouch.activity.repair.interest;

import com.obvetro.retouch.model.InterestBean;

import java.util.List;

/**
 * Pushes the items of the selected title into the template grid. Both methods do the same thing.
 */
public final class TemplateDataCallback implements InterestTitleAdapter.TitleDataListener {
    public final InterestPictureTemplateActivity activity;

    public TemplateDataCallback(InterestPictureTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setItems(List<InterestBean.Item> items) {
        // The activity keeps the caller's list itself, while the adapter keeps its own copy. A
        // null list clears the grid and sets activity.items to null.
        activity.items = items;
        InterestTemplateAdapter adapter = activity.templateAdapter;
        adapter.items.clear();
        if (items != null) {
            adapter.items.addAll(items);
        }
        // This is a full refresh, because the whole list is replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setInitialItems(List<InterestBean.Item> items) {
        // Called from the title row's first bind, inside a layout pass, where the grid's own layout
        // request is dropped (the grid stayed empty): the grid is filled after that pass.
        activity.templateRecycler.post(() -> setItems(items));
    }
}
