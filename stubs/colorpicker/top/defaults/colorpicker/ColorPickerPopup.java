// Stand-in for the ColorPicker library's ColorPickerPopup (JitPack only): a full-screen popup with a ColorPickerView and OK/cancel; OK hands the picked colour to the observer.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ColorPickerPopup {
    public final Builder builder;
    public PopupWindow popupWindow;

    public ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        final ColorPickerView pickerView = new ColorPickerView(context);
        pickerView.setEnabledBrightness(builder.enableBrightness);
        pickerView.setEnabledAlpha(builder.enableAlpha);
        pickerView.setInitialColor(builder.initialColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelTitle);
        Button ok = new Button(context);
        ok.setText(builder.okTitle);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cancel.setOnClickListener(v -> popupWindow.dismiss());
        ok.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (observer != null) {
                observer.onColorPicked(pickerView.getColor());
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        public void onColor(int color, boolean fromUser) {
        }
    }

    public static class Builder {
        public final Context context;
        public int initialColor = Color.MAGENTA;
        public boolean enableBrightness = true;
        public boolean enableAlpha = false;
        public String okTitle = "OK";
        public String cancelTitle = "Cancel";
        /**
         * showIndicator and showValue are stored, but show never reads them, so this stub's popup
         * has no colour indicator and no colour value text, unlike the library's popup, which
         * shows those when they are true.
         */
        public boolean showIndicator = true;
        public boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
