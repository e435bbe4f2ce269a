/*
 * Builds a full-width dialog where the user names a custom ID photo size and types it either in
 * millimetres or in pixels. One watcher class, with one instance per field, keeps each millimetre
 * field paired with its pixel field. It converts whichever field was edited last and records which
 * side that was in useMillimeters. Confirming parses the side the user last typed into, saves a
 * new IDPhotoSize and passes it to sizeListener. Both buttons close the dialog and hide the
 * keyboard.
 */
package app.idphoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ColorAndCheckHelpers;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.IDPhotoSize;

import app.util.DeviceUtils;
import app.util.ImageUtils2;
import app.util.SizeSelectView;

/**
 * 自定义证件尺寸弹窗
 */

public final class CustomSizeDialog {

    public final Dialog dialog;

    /**
     * Receives the saved size after a successful confirm; it may stay null, in which case the size
     * is still saved but nobody is told.
     */
    public SizeSelectView.OnSizeSelectedListener sizeListener;
    public final EditText widthInput;
    public final EditText heightInput;
    public final EditText widthPixelInput;
    public final EditText heightPixelInput;

    /**
     * Set true when a pixel field was edited last and false when a millimetre field was. The
     * confirm handler reads the pixel fields when it is true and the millimetre fields otherwise,
     * so it parses the side the user actually typed.
     */
    public boolean useMillimeters = false;
    /**
     * Set just before a watcher writes into the partner field. That write fires the partner's
     * watcher synchronously, which clears the flag and returns instead of converting back, so the
     * mm-to-px-to-mm update does not loop.
     */
    public boolean updatingText = false; // 联动赋值时跳过一次回调

    public CustomSizeDialog(Context context) {

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        final Window win = dialog.getWindow();
        win.setContentView(R.layout.dialog_customsizeinput);
        win.setWindowAnimations(R.style.DialogWindowAnim);

        WindowManager.LayoutParams params = win.getAttributes();
        params.width = DeviceUtils.getDisplayWidth(); // 设置弹窗宽度

        win.setAttributes(params);
        // Lets the dialog appear above the lock screen, and the next flag hides the status bar
        // while the dialog is shown.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout parent = win.findViewById(R.id.ll_parent);
        parent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(10), Color.WHITE));

        EditText nameInput = win.findViewById(R.id.et_name);
        widthInput = win.findViewById(R.id.et_w);
        heightInput = win.findViewById(R.id.et_h);
        widthPixelInput = win.findViewById(R.id.et_wPixel);
        heightPixelInput = win.findViewById(R.id.et_hPixel);

        // EditText 监听输入
        widthInput.addTextChangedListener(new SizeTextWatcher(widthInput));
        heightInput.addTextChangedListener(new SizeTextWatcher(heightInput));
        widthPixelInput.addTextChangedListener(new SizeTextWatcher(widthPixelInput));
        heightPixelInput.addTextChangedListener(new SizeTextWatcher(heightPixelInput));

        nameInput.getPaint().setUnderlineText(true);
        widthInput.getPaint().setUnderlineText(true);
        heightInput.getPaint().setUnderlineText(true);
        widthPixelInput.getPaint().setUnderlineText(true);
        heightPixelInput.getPaint().setUnderlineText(true);

        // 取消按钮
        TextView cancelButton = win.findViewById(R.id.tv_cancel);
        final int rad = DeviceUtils.dpToPx(20);
        // The eight values are four corners, each with an x and a y radius, all 20dp, so both
        // buttons share the same evenly rounded shape.
        final float[] radii = {rad, rad, rad, rad, rad, rad, rad, rad};
        final int normalColor = 0xFFAFAFAF;
        // The pressed state draws the same grey at half opacity.
        cancelButton.setBackground(ImageUtils2.createPressedRoundedSelector(normalColor, ColorAndCheckHelpers.withAlpha(0.5f, normalColor), radii));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel saves nothing; it only closes the dialog and hides the keyboard.
                HideKeyboard();
            }
        });

        // 确认按钮
        TextView confirmButton = win.findViewById(R.id.tv_ok);
        final int normalColor2 = 0xFF765453;
        confirmButton.setBackground(ImageUtils2.createPressedRoundedSelector(normalColor2, ColorAndCheckHelpers.withAlpha(0.5f, normalColor2), radii));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both stay 0 unless parsing succeeds. An empty field or a decimal such as "24.9"
                // throws NumberFormatException, and if the width parses but the height fails, h
                // stays 0, so the check below rejects the entry.
                int w = 0, h = 0;
                try {
                    if (useMillimeters) {
                        w = Integer.parseInt(widthPixelInput.getText().toString());
                        h = Integer.parseInt(heightPixelInput.getText().toString());
                    } else {
                        w = Integer.parseInt(widthInput.getText().toString());
                        h = Integer.parseInt(heightInput.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (w > 0 && h > 0) {
                    String name = nameInput.getText().toString();
                    // The flag passed along tells IDPhotoSize.save which fields w and h came from:
                    // true for the pixel fields, false for the millimetre fields.
                    IDPhotoSize size = IDPhotoSize.save(w, h, name, useMillimeters);

                    if (sizeListener != null) {
                        sizeListener.onSizeSelected(size);
                    }
                }
                // Runs even when the input was rejected, so an invalid entry closes the dialog
                // without saving anything.
                HideKeyboard();
            }
        });

        // 标签 TextView
        TextView nameLabel = win.findViewById(R.id.tv_name);
        TextView mmLabel = win.findViewById(R.id.tv_mm);
        TextView pxLabel = win.findViewById(R.id.tv_px);

        // Sizes are given in physical millimetres, so the text has the same real size on screens
        // of any density.
        final float textSize = 2.7f;
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        mmLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        widthInput.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        heightInput.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        pxLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        widthPixelInput.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        heightPixelInput.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);

    }

    // 关闭弹窗并隐藏键盘
    private void HideKeyboard() {
        // Dismisses first, then toggles the soft keyboard; any exception is printed and swallowed
        // so neither click handler can crash.
        try {
            if (dialog != null) {
                dialog.dismiss();
                // The input method service comes from the app-wide instance rather than the
                // dialog's context, and HIDE_NOT_ALWAYS is passed as the toggle's hide flag.
                InputMethodManager imm = (InputMethodManager) RetouchApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    // 毫米与像素输入联动换算
    public final class SizeTextWatcher implements TextWatcher {
        /**
         * The field this watcher is attached to; afterTextChanged compares it by identity with the
         * four inputs to pick the conversion direction.
         */
        public final EditText input;
        public SizeTextWatcher(EditText input) {
            this.input = input;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 无需处理
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // 无需处理
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // This change was written by another watcher. The one-shot flag is consumed and the
            // watcher skips, leaving useMillimeters as the user's last edit set it.
            if (updatingText) {
                updatingText = false;
                return;
            }
            try {
                if (input == widthInput) {
                    // An empty or non-integer entry throws here, is caught below, and leaves the
                    // partner field as it was.
                    int w = Integer.valueOf(s.toString());
                    updatingText = true;
                    // Millimetres become whole pixels through DeviceUtils.mmToPx, and the result
                    // is written as an integer string.
                    widthPixelInput.setText(String.valueOf(DeviceUtils.mmToPx(w)));
                    useMillimeters = false;
                }
                if (input == heightInput) {
                    int h = Integer.valueOf(s.toString());
                    updatingText = true;
                    heightPixelInput.setText(String.valueOf(DeviceUtils.mmToPx(h)));
                    useMillimeters = false;
                }
                if (input == widthPixelInput) {
                    int w = Integer.valueOf(s.toString());
                    updatingText = true;
                    // Pixels become millimetres by dividing by the horizontal dots per inch and
                    // multiplying by 25.4 mm per inch. For example, 413 px at xdpi 420 gives 413 /
                    // 420 * 25.4 ≈ 24.98, which is written as a float string with decimals.
                    widthInput.setText(String.valueOf(w / RetouchApp.instance.getResources().getDisplayMetrics().xdpi * 25.4f));
                    useMillimeters = true;
                }
                if (input == heightPixelInput) {
                    int h = Integer.valueOf(s.toString());
                    updatingText = true;
                    // The height also uses xdpi rather than ydpi, so both axes share the
                    // horizontal density.
                    heightInput.setText(String.valueOf(h / RetouchApp.instance.getResources().getDisplayMetrics().xdpi * 25.4f));
                    useMillimeters = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
