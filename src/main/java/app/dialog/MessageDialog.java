/*
 * Builds a title-less dialog at 80% of the display width that shows an optional title and a
 * message. Its two buttons both close it and report which one was tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;

/**
 * A titled message with cancel and confirm; either button closes it and tells the callback.
 */
public final class MessageDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback callback;

    public MessageDialog(Context context, String title, String message, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        Window window = getWindow();
        // The colour's alpha byte is zero, so the window background is fully transparent and only
        // the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        window.setAttributes(layoutParams);
        TextView titleView = findViewById(R.id.tv_title);
        // A null or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        findViewById(R.id.tv_queding).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, and also when there is no callback.
        // Any view other than the confirm button counts as cancel.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tv_queding) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
