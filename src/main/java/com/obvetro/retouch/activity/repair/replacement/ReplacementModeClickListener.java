/*
 * Handles a tap on the entry cell. The first tap ever shows the model dialog, and later taps open
 * the photo picker for the model category, anchored at the tapped view.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import app.util.SharedPrefsHelper;

public final class ReplacementModeClickListener implements View.OnClickListener {
    public final ReplacementItemAdapter adapter;

    public ReplacementModeClickListener(ReplacementItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplacementActivity activity = (ReplacementActivity) adapter.callback;
        // The model dialog is shown only the first time.
        if (!(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "REPLACEMENT_MODEL")) {
            SharedPrefsHelper.putValue(Boolean.TRUE, "REPLACEMENT_MODEL");
            new ReplacementModelDialog(activity, new ModelSelectCallback(activity)).show();
        } else {
            activity.pickedCategory = "model";
            activity.photoPicker.show(v);
        }
        // Rebinds the cells whichever branch ran.
        adapter.notifyDataSetChanged();
    }
}
