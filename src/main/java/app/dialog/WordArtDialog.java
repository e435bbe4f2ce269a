/*
 * Shows the word-art layout in a centered, half-dimmed dialog lifted 50 pixels above center.
 * Tapping outside or the close icon dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class WordArtDialog extends Dialog {

    public WordArtDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_wordart);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 88% of the display, so a 1080-pixel display gives 1080 * 0.88 = 950.4,
        // which the int cast truncates to 950.
        lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.88);
        lp.dimAmount = 0.5f;
        lp.y = -50;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(new DismissListener2(this));
    }
}
