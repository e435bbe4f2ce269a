/*
 * Opens the hint dialog when the underlined label in the adapter's first cell is tapped.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

public final class ReplacementHintClickListener implements View.OnClickListener {
    public final ReplacementItemAdapter adapter;

    public ReplacementHintClickListener(ReplacementItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplacementActivity activity = (ReplacementActivity) adapter.callback;
        // The dialog is created once with a NoOpCallback and kept on the activity, so later taps
        // reuse the same instance.
        if (activity.hintDialog == null) {
            activity.hintDialog = new ReplacementModelDialog(activity, new NoOpCallback());
        }
        activity.hintDialog.show();
    }
}
