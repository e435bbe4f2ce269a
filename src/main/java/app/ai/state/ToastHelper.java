/*
 * Every call goes through showToast. It drops empty text and calls made before the app instance
 * exists, and it re-posts itself to the main looper when called from another thread. On the main
 * thread it swaps the static toast for a new one whose custom view gets a rounded white background
 * drawn in code. show and showRecognizeError both route through it.
 */
package app.ai.state;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import app.util.DeviceUtils;

/**
 * Shows the app's centred white toast (layout toast_custom). Only one is on screen at a time:
 * the previous one is cancelled first. Safe to call from any thread.
 */
public class ToastHelper {
    /**
     * Read and written only after the main-looper check, so all access happens on one thread.
     */
    public static Toast toast;

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message) || RetouchApp.instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // On the main thread the repeated call checks the message and app instance again, then
            // builds the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
            return;
        }
        RetouchApp appInstance = RetouchApp.instance;
        // Cancelling first keeps back-to-back messages from waiting behind each other.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(appInstance, message, Toast.LENGTH_SHORT);
        View v = View.inflate(appInstance, R.layout.toast_custom, null);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // A 1 dp light stroke with 10 dp corners, both converted to pixels by DeviceUtils.
        shape.setStroke(DeviceUtils.dpToPx(1.0F), 0xFFF5F0F0);
        shape.setCornerRadius(DeviceUtils.dpToPx(10.0F));
        LinearLayout llBg = v.findViewById(R.id.ll_bg);
        llBg.setBackground(shape);
        TextView textView = v.findViewById(R.id.tv_message);
        textView.setText(message);
        // This overload takes sp, so the size is 13 sp on small screens and 15 sp otherwise.
        textView.setTextSize(DeviceUtils.isSmallScreen() ? 13 : 15);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        toast.show();
    }

    public static void show(String message) {
        showToast(message);
    }

    /**
     * The picture could not be recognised (no face or unusable content).
     */
    public static void showRecognizeError() {
        if (RetouchApp.instance != null) {
            showToast(RetouchApp.instance.getString(R.string.customtoast_pic_cannot_reg));
        }
    }
}
