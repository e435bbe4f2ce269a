/*
 * Handles a tap on a template item by moving the adapter's highlight to that position and passing
 * the model to the EmojiMakeActivity that serves as the adapter's listener.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.view.View;

import com.obvetro.retouch.model.AIModel;

public final class TemplateClickListener implements View.OnClickListener {
    public final TemplateAdapter adapter;
    public final int position;
    public final AIModel model;

    public TemplateClickListener(TemplateAdapter adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Rebinds only when the selection really changes; tapping the already selected item skips
        // the refresh.
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        TemplateAdapter.TemplateSelectListener listener = adapter.listener;
        // setTemplate is called even when the same item is tapped again.
        if (listener != null) {
            ((EmojiMakeActivity) listener).setTemplate(model);
        }
    }
}
