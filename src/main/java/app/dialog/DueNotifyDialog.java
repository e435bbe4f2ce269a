/*
 * Centered notice dialog with an optional title and message and two controls, an action button and
 * a close icon, both of which only dismiss it. The constructor configures the window first and
 * only then looks up the inflated views. Outside taps and the back key are both disabled, so those
 * two controls are the only way to close it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

/**
 * Pop-up dialog
 */
public final class DueNotifyDialog extends Dialog implements View.OnClickListener {

    public DueNotifyDialog(@NonNull final MainActivity mainActivity, String title, String message) {
        super(mainActivity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_due_notify);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // This color int has a zero alpha byte, so the window background is transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.9);
        params.dimAmount = 0.65f;
        // Moves the centered window 10 px along the vertical axis away from its gravity position.
        params.y = -10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        TextView messageTextView = (TextView) findViewById(R.id.tv_context);
        Button actionButton = (Button) findViewById(R.id.btn_affirm);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A null or empty title or message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_affirm || v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * The empty body swallows the back key, so pressing back never dismisses this dialog.
     */
    @Override
    public final void onBackPressed() {
    }
}
