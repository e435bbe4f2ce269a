package androidx.appcompat.widget;

import android.widget.SeekBar;

public final class SeekBarMinZero {

    /**
     * Lets the brush-size bar go down to 0.
     */
    public static void setMinToZero(SeekBar seekBar) {
        seekBar.setMin(0);
    }
}
