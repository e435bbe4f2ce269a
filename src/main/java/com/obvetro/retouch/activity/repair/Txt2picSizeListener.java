/*
 * Mirrors a SeekBar's position as a percentage in labelView1; for example, progress 75 shows
 * "75%". Only the label text changes here, and the touch start and stop callbacks do nothing.
 */
package com.obvetro.retouch.activity.repair;

import android.widget.SeekBar;

public final class Txt2picSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final Txt2picActivity activity;

    public Txt2picSizeListener(Txt2picActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.labelView1.setText(progress + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
