/*
 * A centered, dimmed dialog that shows the model layout with a close button. Any dismissal,
 * whether by the close button or by a touch outside, is reported to the DismissCallback passed to
 * the constructor.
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

public final class ReplacementModelDialog extends Dialog implements View.OnClickListener {

    public ReplacementModelDialog(ReplacementActivity context, DismissCallback callback) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_DIM_BEHIND makes the dimAmount below apply.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.dialog_replacement_model);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Fully transparent white background.
        window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width is 90% of the display width, truncated to an int; a 1080 px display gives 972 px.
        int width = (int) ((double) DeviceUtils.getDisplayWidth() * 0.9D);
        lp.width = width;
        lp.dimAmount = 0.7F;
        // With CENTER gravity, y is an offset from the center, so -50 lifts the dialog 50 px.
        lp.y = -50;
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);

        View closeButton = this.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        this.setOnDismissListener(new ReplacementDismissListener(callback));

    }

    @Override
    public void onClick(View v) {
        // The guard avoids dismissing a dialog that is no longer shown.
        if (this.isShowing()) {
            this.dismiss();
        }

    }

    public interface DismissCallback {
        void onDismissed();
    }
}
