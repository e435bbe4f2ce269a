/*
 * Builds a cancellable tips dialog, flagged fullscreen, at 75% of the display width with a rounded
 * background; its bottom button just dismisses it. The dialog field is public, and nothing here
 * shows it, so the caller does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class RenewalTipsDialog {
    public final Dialog dialog;

    public RenewalTipsDialog(Context context) {
        this.dialog = new Dialog(context, R.style.MyDialog);
        Window window = this.dialog.getWindow();
        // FLAG_FULLSCREEN hides the status bar while this dialog's window is in front.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.dialog.setContentView(R.layout.renewaltips_layout);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        Button btPayBottom = window.findViewById(R.id.bt_pay_bottom);
        btPayBottom.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Any exception thrown by dismiss is caught and ignored.
                try {
                    dialog.dismiss();
                }
                catch (Exception e) {
                    return;
                }
            }
        });
        ConstraintLayout llParent = window.findViewById(R.id.ll_parent);
        llParent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(20.0F), -1));
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080 px wide display gives a dialog 810 px wide.
        params.width = (int)(DeviceUtils.getDisplayWidth() * 0.75);
        window.setAttributes(params);
    }
}
