package androidx.appcompat.app;

import android.widget.SeekBar;

public final class p_2 {

    /**
     * Keeps the brush size at 1 or more.
     */
    public static void e(SeekBar seekBar) {
        seekBar.setMin(1);
    }
}
