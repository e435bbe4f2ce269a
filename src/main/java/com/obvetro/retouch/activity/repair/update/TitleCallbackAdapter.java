package com.obvetro.retouch.activity.repair.update;

import com.obvetro.retouch.model.UpdatePictureBean;

import java.util.List;

/**
 * Initial load and later category selection behave the same: both store the list on the activity
 * and push it into templateAdapter.
 */
public final class TitleCallbackAdapter implements TitleAdapter.TitleCallback {

    public final UpdatePictureTemplateActivity activity;

    public TitleCallbackAdapter(UpdatePictureTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadTemplates(List<UpdatePictureBean.Item> items) {
        activity.items = items;
        // Called from the title row's first bind, inside a layout pass, where the grid's own layout
        // request is dropped (the grid stayed empty): the grid is filled after that pass.
        activity.templateRecycler.post(() -> activity.templateAdapter.setItems(items));
    }

    @Override
    public final void selectTemplates(List<UpdatePictureBean.Item> items) {
        activity.items = items;
        activity.templateAdapter.setItems(items);
    }
}
