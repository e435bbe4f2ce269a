/*
 * Keeps the doodle brush size, and the size of any current sticker, in step with the size seek
 * bar.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

import sticker.Sticker;

public final class GraffitiSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final GraffitiActivity activity;

    public GraffitiSeekBarListener(GraffitiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A zero or negative position is pushed back to 1, which fires this listener again with
        // progress 1, so the size is never set below 1.
        if (progress <= 0) {
            activity.seekBarSize.setProgress(1);
            return;
        }
        if (activity.doodleView == null) {
            return;
        }
        // Comparing the truncated current size skips redundant updates; for example, a size of
        // 20.0 with progress 20 returns early.
        if ((int) activity.doodleView.getSize() == progress) {
            return;
        }
        activity.doodleView.setSize((float) progress);
        final Sticker sticker = activity.doodleController.currentSticker;
        if (sticker != null) sticker.setSize((float) progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
}
