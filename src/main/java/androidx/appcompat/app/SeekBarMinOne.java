package androidx.appcompat.app;

import android.widget.SeekBar;

public final class SeekBarMinOne {

    /**
     * Keeps the brush size at 1 or more.
     */
    public static void setMinToOne(SeekBar seekBar) {
        seekBar.setMin(1);
    }
}
