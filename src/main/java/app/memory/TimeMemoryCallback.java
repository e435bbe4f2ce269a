/*
 * Holds the memory editor activity for the color picker adapter's ColorListener, which this class
 * implements without declaring any methods of its own.
 */
package app.memory;

import app.adapter2.ColorPickerAdapter;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class TimeMemoryCallback implements ColorPickerAdapter.ColorListener {

    // 外部类对象，表示activity的指针
    public final TimeMemoryActivity activity;

    public TimeMemoryCallback(TimeMemoryActivity activity) {
        this.activity = activity;
    }
}
