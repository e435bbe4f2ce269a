/*
 * Wraps a Dialog flagged fullscreen that shows a loading image, a hint text and a close icon, with
 * an optional back button. showDialog and dismissDialog swallow window errors and update the
 * showing flag only when the call succeeds. The alias methods below route to those two methods or
 * to setHint. Click handling goes to ClickListener and ClickListener2, which both receive this
 * instance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

import java.util.List;

public final class ProgressDialog2 {
    public final Dialog dialog;
    public final TextView hintText;

    /**
     * Set only after show or dismiss returns without throwing, so a failed call leaves the
     * previous value.
     */
    public boolean showing = false;

    public int progress = 0;

    public final ImageView closeButton;
    public List<String> items;

    public RotateHandler listener;

    public interface CancelListener {
        void onCancel();
    }

    public ProgressDialog2(Context context, String message, boolean cancel, boolean showBack) {
        dialog = new Dialog(context,R.style.MyDialog);
        Window win = dialog.getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable runs after setCanceledOnTouchOutside(true), which would otherwise force
        // cancelable on; with cancel false, neither back nor outside touches cancel.
        dialog.setCancelable(cancel);
        ConstraintLayout llParent = win.findViewById(R.id.ll_parent);
        llParent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(20), Color.WHITE));

        hintText = win.findViewById(R.id.tv_hint);

        ImageView videoIv = win.findViewById(R.id.iv_loading);
        // Glide ties the image load to the given context.
        Glide.with(context).load(R.drawable.loading_bg).into(videoIv);
        Button backTv = win.findViewById(R.id.tv_back);
        WindowManager.LayoutParams params = win.getAttributes();

        closeButton = win.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new ClickListener(this));
        if (showBack) {
            backTv.setVisibility(View.VISIBLE);
            // On a 1080 px display the window is 864 px wide with the back button and 648 px
            // without it.
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            win.setAttributes(params);
            backTv.setOnClickListener(new ClickListener2(this));
        } else{
            backTv.setVisibility(View.GONE);
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.6);
            win.setAttributes(params);
        }

        hintText.setText(message);
        DeviceUtils.isHighDensity();
    }

    public void dismissDialog() {
        try {
            dialog.dismiss();
            showing = false;
        } catch (Exception e) {
        }
    }

    public void showDialog() {
        try {
            dialog.show();
            showing = true;
        } catch (Exception e) {
        }
    }

    public void setHint(String hint) {
        hintText.setText(hint);
    }

    // Other names callers use for the methods above.

    public void show() {
        showDialog();
    }

    public void showLoading() {
        showDialog();
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void dismissProgress() {
        dismissDialog();
    }

    public void hide() {
        dismissDialog();
    }

    public void hideProgress() {
        dismissDialog();
    }

    public void close() {
        dismissDialog();
    }

    public void setMessage(String hint) {
        setHint(hint);
    }

    public void showMessage(String hint) {
        setHint(hint);
    }
}
