/*
 * Keeps the eraser preview and the board's eraser in step with a SeekBar. Each progress change,
 * whether from the user or from code, sizes iv_eraser to progress pixels square and passes the
 * same value to editboard.setEraserSize.
 */
package com.obvetro.retouch.activity.repair;

import android.view.ViewGroup;
import android.widget.SeekBar;

public final class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final RepairMattingFActivity activity;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public EraserSizeListener(RepairMattingFActivity repairMattingFActivity) {
        this.activity = repairMattingFActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewGroup.LayoutParams layoutParams = this.activity.iv_eraser.getLayoutParams();
        // The preview is square. For example, progress 40 gives a 40x40 view.
        layoutParams.width = progress;
        layoutParams.height = progress;
        // Setting the params back makes the view lay out again with the new size.
        this.activity.iv_eraser.setLayoutParams(layoutParams);
        this.activity.editboard.setEraserSize(progress);
    }
}
