/*
 * Shows one bitmap in a borderless full-screen dialog that back or an outside touch can cancel.
 * All setup happens in the constructor, so the dialog is ready to show as soon as it is built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

/**
 * Full-screen preview of a single bitmap; taps on the image go to DismissClickListener7.
 */
public final class BoostPreviewDialog extends Dialog {
    @Override
    public final void onStart() {
        super.onStart();
    }

    public BoostPreviewDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.fullDialog);
        // A fixed flag set is applied to the decor view first; on API 28 and above the block below
        // replaces it.
        getWindow().getDecorView().setSystemUiVisibility(2822);
        Window window = getWindow();
        // From API 28 the window may draw into the short-edge display cutout, and the decor flags
        // become layout-stable plus layout-fullscreen.
        if (window != null && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // This black background is later replaced by the transparent drawable set after the
        // content view, so the transparent one is what stays.
        getWindow().setBackgroundDrawableResource(R.color.black);
        View customView = LayoutInflater.from(context).inflate(R.layout.activity_boost, null);
        Window window2 = getWindow();
        window2.setContentView(customView);
        ConstraintLayout numberKeyboardView = customView.findViewById(R.id.cli_main);
        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Matching the parent in both directions makes the dialog window cover the whole screen.
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ImageView iv_bitmap = customView.findViewById(R.id.iv_bitmap);
        iv_bitmap.setImageBitmap(bitmap);
        // Taps on the image go to DismissClickListener7, with this dialog as its owner.
        iv_bitmap.setOnClickListener(new DismissClickListener7(BoostPreviewDialog.this));
    }
}
