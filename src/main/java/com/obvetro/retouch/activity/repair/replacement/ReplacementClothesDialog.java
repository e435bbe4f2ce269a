/*
 * Modal tip dialog shown over ReplacementActivity. It has no title, dims the screen behind it,
 * sits centered at 90% of the display width nudged upward, and closes from its close icon or an
 * outside tap. However it closes, the callback's onClosed runs through DialogDismissListener, so
 * the caller decides whether closing opens the picker or does nothing.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

/** Plain modal dialog with a close button. */
public final class ReplacementClothesDialog extends Dialog implements View.OnClickListener {

    public interface DismissCallback {
        void onClosed();
    }

    public ReplacementClothesDialog(ReplacementActivity activity, DismissCallback callback) {
        super(activity);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_replacement_clothes);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 0xffffff has zero alpha, so the window background is fully transparent and only the
        // layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // For example, a 1080 px wide display gives 1080 × 0.9 = 972 px. The y of -50 shifts the
        // centered window 50 px up.
        attributes.width = (int) (DeviceUtils.getDisplayWidth() * 0.9d);
        attributes.dimAmount = 0.7f;
        attributes.y = -50;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(this);
        setOnDismissListener(new DialogDismissListener(callback));
    }

    @Override
    public void onClick(View v) {
        // The guard skips dismiss when the dialog is no longer showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
