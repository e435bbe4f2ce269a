// Stand-in for the ColorPicker library's colour observer (renamed in the app's code).
package colorpicker;

public interface OnColorChangeListener {
    void onColorChanged(int color, boolean fromUser, boolean shouldPropagate);
}
