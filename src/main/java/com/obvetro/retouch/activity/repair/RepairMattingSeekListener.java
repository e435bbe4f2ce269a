/*
 * Listens to a SeekBar and stores a scaled value of its position in
 * RepairMattingFActivity.topOffset.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.RepairMattingFActivity;

public final class RepairMattingSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RepairMattingFActivity activity;

    public RepairMattingSeekListener(RepairMattingFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The position is scaled by 4, so progress 25 sets topOffset to 100. Only the field
        // changes here and no redraw is requested.
        this.activity.topOffset = progress * 4;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
