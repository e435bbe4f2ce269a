/*
 * Keeps the drawing brush size, the size label and any current sticker in step with the size seek
 * bar.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

import sticker.Sticker;

public final class SeniorColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final RepairSeniorColorActivity activity;

    public SeniorColorSeekBarListener(RepairSeniorColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Zero or below is reset to 1, which calls back with progress 1, so the brush size stays
        // at least 1.
        if (progress <= 0) {
            activity.sizeSeekBar.setProgress(1);
            return;
        }
        // Returns early when the truncated size already matches, for example size 12.0 with
        // progress 12, which also leaves the label unchanged.
        if ((int) activity.drawView.getSize() == progress) {
            return;
        }
        activity.sizeHint.setText("" + progress);
        activity.drawView.setSize((float) progress);
        final Sticker sticker = activity.drawHelper.currentSticker;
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
