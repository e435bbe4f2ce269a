package androidx.appcompat.widget;

import android.widget.SeekBar;

public final class r_2 {

    /**
     * Lets the brush-size bar go down to 0.
     */
    public static void j(SeekBar seekBar) {
        seekBar.setMin(0);
    }
}
