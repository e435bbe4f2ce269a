/*
 * Keeps the doodle pen size in step with the size seek bar and also applies each new size to the
 * current sticker.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

import sticker.Sticker;

public final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final RepairEliminateActivity activity;

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 is pushed back to 1, which calls this listener again with 1, so the size
        // never drops below 1.
        if (progress <= 0) {
            activity.sizeSeekBar.setProgress(1);
            return;
        }
        int mDoodlePenSize = (int) activity.doodleView.getSize();
        // The size is truncated to int before comparing, so equal values skip the update.
        if (mDoodlePenSize == progress) {
            return;
        }
        activity.doodleView.setSize((float) progress);
        Sticker myDoodle = activity.doodleHistory.currentSticker;
        // A null currentSticker only skips the sticker update; the pen size is still set.
        if (myDoodle != null) {
            myDoodle.setSize((float) progress);
        }
    }

    public SizeSeekBarListener(RepairEliminateActivity activity) {
        this.activity = activity;
    }
}
