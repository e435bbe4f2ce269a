/*
 * Handles a tap on the upload tile. The first tap ever, tracked by a stored boolean flag, shows
 * the clothes tip dialog, which opens the photo picker when it closes. Later taps record the
 * category key and open the picker directly. The adapter is refreshed in both cases.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import app.util.SharedPrefsHelper;

public final class ClothesAddClickListener implements View.OnClickListener {

    public final ClothesAdapter adapter;

    public ClothesAddClickListener(ClothesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ClothesAdapter.ClothesAdapterListener l = adapter.listener;
        String cat = adapter.category;
        ReplacementActivity activity = (ReplacementActivity) l;
        // The upload tip dialog is shown only the first time
        if (!(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "REPLACEMENT_CLOTHES")) {
            // The flag is written before the dialog shows, so the tip appears only once even if no
            // photo is picked afterwards.
            SharedPrefsHelper.putValue(Boolean.TRUE, "REPLACEMENT_CLOTHES");
            new ReplacementClothesDialog(activity, new ClothesConfirmListener(activity, cat)).show();
        } else {
            activity.pickedCategory = ReplacementActivity.toCategoryKey(cat);
            activity.photoPicker.show(v);
        }
        adapter.notifyDataSetChanged();
    }
}
