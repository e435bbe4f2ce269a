/*
 * Reacts to a tap on a model item: it stores the position as the adapter's selection, rebinds
 * every item so the highlight moves, then has TorvaRaActivity apply the model at that index from
 * the adapter's list, passing false as the last argument.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

import java.util.List;

public final class ModelClickListener implements View.OnClickListener {
    public final TorvaRaModelAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // Unlike the duration list, a tap on the model that is already selected is not filtered
        // out, so applyModel runs again.
        int selected = adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        List<TorvaRaModelBean> models = adapter.data;
        TorvaRaActivity activity = (TorvaRaActivity) adapter.listener;
        activity.applyModel(selected, models, false);
        // The summary is refreshed after applyModel so it reflects the newly chosen model.
        activity.modeDescText.setText(activity.modeAdapter.getSelectedRestoreText());
    }

    public ModelClickListener(TorvaRaModelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
