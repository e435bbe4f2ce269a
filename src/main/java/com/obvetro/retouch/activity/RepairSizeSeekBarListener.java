/*
 * Keeps the manual repair brush size equal to the seek bar's value, applying it to the doodle view
 * and, if present, to the current sticker.
 */
package com.obvetro.retouch.activity;

import android.widget.SeekBar;

import sticker.Sticker;

public final class RepairSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ManualRepairActivity activity;

    public RepairSizeSeekBarListener(ManualRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Zero is not allowed: the bar is pushed back to 1, which fires this method again with 1
        // and applies that size.
        if (progress <= 0) {
            activity.sizeSeekBar.setProgress(1);
        } else if ((int) activity.doodleView.getSize() != progress) {
            float size = progress;
            activity.doodleView.setSize(size);
            Sticker s = activity.doodleHelper.currentSticker;
            if (s != null) {
                s.setSize(size);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
