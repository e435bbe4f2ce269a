/*
 * Maps the strength seek bar onto RepairRestoreActivity.faceSeekPosition in reverse: progress is
 * divided by 100 and subtracted from 1, so progress 30 stores 0.7 and progress 100 stores 0. Touch
 * start and stop are ignored.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

public final class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RepairRestoreActivity activity;

    public StrengthSeekListener(RepairRestoreActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        double level = progress / 100.0;
        activity.faceSeekPosition = 1.0 - level;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
