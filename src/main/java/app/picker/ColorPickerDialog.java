/*
 * Shows a color picker in a popup window configured from a ColorPickerBuilder, optionally with a
 * row of saved colors of one type read from the SELECT_COLOR table. show() inflates the layout,
 * applies the builder's flags and subscribes two observers to the picker view. The caller's
 * callback reports only on OK, while an internal observer keeps the indicator swatch and hex label
 * in step while dragging. Tapping a history swatch pushes its color into the same picker view
 * through ColorAdapter and PickerColorSetter. The popupWindow field is replaced on each show()
 * call, and it is what Cancel and OK dismiss.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.SelectColorBean;

import java.util.ArrayList;
import java.util.Locale;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public final class ColorPickerDialog {

    public final Context context;
    public final int initialColor;
    public final boolean brightnessEnabled;
    public final boolean alphaEnabled;
    public final String okText;
    public final String cancelText;
    public final boolean showColorIndicator;
    public final boolean showHexText;

    public PopupWindow popupWindow;
    public final boolean showHistory;

    /**
     * Selects which saved history colors are loaded: only rows whose type column equals this
     * value.
     */
    public int colorType = 0;

    public ColorPickerDialog(ColorPickerBuilder builder) {
        context = builder.context;
        initialColor = builder.initialColor;
        brightnessEnabled = builder.brightnessEnabled;
        alphaEnabled = builder.alphaEnabled;
        okText = builder.okText;
        cancelText = builder.cancelText;
        showColorIndicator = builder.showColorIndicator;
        showHexText = builder.showHexText;
        showHistory = builder.showHistory;
        colorType = builder.colorType;
    }

    /**
     * Formats a color as 0x followed by alpha, red, green and blue, each as two uppercase hex
     * digits. For example, opaque red 0xFFFF0000 becomes "0xFFFF0000", and blue with alpha 0x80
     * becomes "0x800000FF".
     */
    public static String toHexString(int hex) {
        int a = Color.alpha(hex);
        int r = Color.red(hex);
        int g = Color.green(hex);
        int b = Color.blue(hex);
        return String.format(Locale.getDefault(), "0x%02X%02X%02X%02X", a, r, g ,b);
    }
    /**
     * With a null anchor, the popup is centered in the activity's window. If the inflater is missing,
     * nothing is shown.
     */
    public void show(View anchor, app.picker.ColorPickerDialog.ColorPickCallback callback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        View dialogView = inflater.inflate(R.layout.item_picker_popup, null);
        ColorPickerView colorPickerView = dialogView.findViewById(R.id.colorPickerView);
        // Wrap-content sizing lets the inflated layout decide the popup's size.
        // setOutsideTouchable below lets the popup receive touches outside its bounds.
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        colorPickerView.setInitialColor(initialColor);
        colorPickerView.setEnabledBrightness(brightnessEnabled);
        colorPickerView.setEnabledAlpha(alphaEnabled);
        // With update-only-on-touch-up turned off, subscribers are notified while the user is
        // still dragging, which keeps the live indicator observer current.
        colorPickerView.setOnlyUpdateOnTouchEventUp(false);
        colorPickerView.subscribe(callback);

        TextView tvCancel = dialogView.findViewById(R.id.cancel);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView tvOk = dialogView.findViewById(R.id.ok);
        tvOk.setText(okText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (callback != null) {
                    int colorInt = colorPickerView.getColor();
                    try {
                        int colorA = Color.alpha(colorInt);
                        int colorR = Color.red(colorInt);
                        int colorG = Color.green(colorInt);
                        int colorB = Color.blue(colorInt);
                        String hexColor = toHexString(colorInt);
                        // colorStr drops alpha and holds only RRGGBB, so opaque red yields
                        // "FF0000". The int passed alongside is rebuilt from all four channels, so
                        // it keeps the alpha. Any exception is shown to the user as a toast
                        // instead of reaching the callback.
                        String colorStr = String.format(Locale.getDefault(), "%02X%02X%02X", colorR, colorG, colorB);
                        callback.onColorPicked(Color.argb(colorA, colorR, colorG, colorB), colorStr);
                    } catch (Exception e) {
                        ToastHelper.showToast("颜色读取失败，请重新尝试~");
                    }

                }
            }
        });

        View colorIndicator = dialogView.findViewById(R.id.colorIndicator);
        TextView current = dialogView.findViewById(R.id.tv_current);
        TextView colorHex = dialogView.findViewById(R.id.colorHex);
        TextView history = dialogView.findViewById(R.id.tv_history);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        // The current-color label shares the indicator's visibility flag, while the hex label has
        // its own flag.
        colorIndicator.setVisibility(showColorIndicator ? View.VISIBLE : View.GONE);
        current.setVisibility(showColorIndicator ? View.VISIBLE : View.GONE);
        colorHex.setVisibility(showHexText ? View.VISIBLE : View.GONE);

        if (showColorIndicator) {
            colorIndicator.setBackgroundColor(initialColor);
        }
        if (showHexText) {
            String hexColor = toHexString(initialColor);
            colorHex.setText(hexColor);
        }
        if (showHistory) {
            RetouchDao dao = RetouchDao.getInstance();
            ArrayList<SelectColorBean> colorList = new ArrayList<>();
            // 读取该类型的历史颜色，新的在前
            Cursor cursor = dao.database.query("SELECT_COLOR", null, "type=?", new String[]{"" + colorType}, null, null, "id desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SelectColorBean colorBean = new SelectColorBean();
                    try {
                        colorBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        colorBean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                        colorBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    } catch (Exception e) {
                        androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("cursor转为MyUserInfo异常："));
                        colorBean = null;
                    }
                    colorList.add(colorBean);
                }
                cursor.close();
            }
            // With an empty history the row is not built, and the history views keep the
            // visibility set in the layout.
            if (!colorList.isEmpty()) {
                history.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The PickerColorSetter wraps this picker view so that a swatch tap can set the
                // picker's color.
                ColorAdapter adapter = new ColorAdapter(context, colorList, new PickerColorSetter(colorPickerView));
                recyclerView.setAdapter(adapter);
            }
        } else {
            history.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // Keeps the indicator and hex label in sync with every color change the picker reports,
        // using the same flags that decided their visibility.
        colorPickerView.subscribe((color, fromUser, shouldPropagate) -> {
            if (showColorIndicator) {
                colorIndicator.setBackgroundColor(color);
            }
            if (showHexText) {
                String hexColorText = toHexString(color);
                colorHex.setText(hexColorText);
            }
        });

        popupWindow.setElevation(10f);
        popupWindow.setAnimationStyle(R.style.TopDefaultsViewColorPickerPopupAnimation);
        // Falls back to the activity's window when no anchor is given.
        View target = (anchor != null) ? anchor
                : (context instanceof Activity) ? ((Activity) context).getWindow().getDecorView() : dialogView;
        // The popup is centered on the chosen view's window with no offset.
        popupWindow.showAtLocation(target, Gravity.CENTER, 0, 0);
    }

    /**
     * Mutable defaults that the ColorPickerDialog constructor reads once: a magenta start color,
     * brightness slider on, alpha slider off, indicator and hex text shown, history off and type
     * 0.
     */
    public static final class ColorPickerBuilder {
        public final Context context;
        public int initialColor = Color.MAGENTA;
        public boolean brightnessEnabled = true;
        public boolean alphaEnabled = false;
        public String okText = "OK";
        public String cancelText = "Cancel";
        public boolean showColorIndicator = true;
        public boolean showHexText = true;
        public boolean showHistory = false;
        public int colorType = 0;
        public ColorPickerBuilder(Context context) {
            this.context = context;
        }
    }

    /**
     * Base class for callers of show(). onColor is final and empty, so subscribing a subclass
     * yields no live updates, only the result of OK.
     */
    public abstract static class ColorPickCallback implements ColorObserver {

        @Override
        public final void onColor(int i, boolean fromUser, boolean shouldPropagate) {
        }

        /**
         * Receives the full ARGB int and a six-digit RGB hex string with no 0x prefix and no
         * alpha.
         */
        public abstract void onColorPicked(int color, String colorHex);
    }
}
