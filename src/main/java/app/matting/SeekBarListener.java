/*
 * Keeps the eraser preview and the board's eraser in step with the size bar. Each progress change,
 * whether from the user or from code, sets both to the same value.
 */
package app.matting;

import android.view.ViewGroup;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.matting.MattingActivity;

/**
 * The eraser size bar: the preview circle and the board's eraser both take the progress in pixels.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MattingActivity activity;

    public SeekBarListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewGroup.LayoutParams params = activity.ivEraser.getLayoutParams();
        params.width = progress;
        params.height = progress;
        // Setting the params again makes the view lay itself out with the new size; editing the
        // params object alone does not.
        activity.ivEraser.setLayoutParams(params);
        activity.editBoard.setEraserSize(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
