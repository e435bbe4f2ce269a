/*
 * Holds the picker view so a history click can set its color through the adapter's listener field.
 */
package app.picker;

import top.defaults.colorpicker.ColorPickerView;

public final class PickerColorSetter implements ColorAdapter.ColorSelectListener {
    public final ColorPickerView picker;

    public PickerColorSetter(ColorPickerView picker) {
        this.picker = picker;
    }
}
