/*
 * Opens the clothes tip dialog when the underlined hint on the upload tile is tapped. The dialog
 * is created once with a do-nothing dismiss callback, cached on the activity and reused on later
 * taps. Closing it through this path therefore never opens the picker.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

public final class ClothesHintClickListener implements View.OnClickListener {

    public final ClothesAdapter adapter;

    public ClothesHintClickListener(ClothesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplacementActivity activity = (ReplacementActivity) adapter.listener;
        if (activity.clothesTipDialog == null) {
            activity.clothesTipDialog = new ReplacementClothesDialog(activity, new EmptyDismissCallback());
        }
        activity.clothesTipDialog.show();
    }
}
