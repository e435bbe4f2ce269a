/*
 * Centered, dimmed confirmation dialog with a fixed title, the caller's content text, and two
 * buttons, tv_queding and tv_quxiao. The dialog itself listens to both buttons. Its onClick
 * dismisses the dialog first, then reports the choice to the ConfirmCallback. Window size, offset,
 * dim and text sizes are all set in the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;

public final class SimpleConfirmDialog extends Dialog implements View.OnClickListener {
    public TextView contentView;
    public final ConfirmCallback listener;
    public TextView titleView;

    public SimpleConfirmDialog(MainActivity activity, String content, ConfirmCallback listener) {
        super(activity);
        this.listener = listener;
        // Must come before setContentView, because Android rejects feature requests after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_simple_top_default);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is 80% of the display width, truncated; for example, 1080 px gives 864.
        attributes.width = (int) (((double) DeviceUtils.getDisplayWidth()) * 0.8d);
        attributes.dimAmount = 0.5f;
        // With center gravity, a y offset of -50 lifts the window 50 px above the center.
        attributes.y = -50;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        TextView cancelButton = (TextView) findViewById(R.id.tv_quxiao);
        TextView confirmButton = (TextView) findViewById(R.id.tv_queding);
        cancelButton.setOnClickListener(this);
        // High-density screens get smaller text; for example, the title is 19 instead of 22, and
        // both buttons are 14 instead of 16.
        boolean isHighDensity = DeviceUtils.isHighDensity();
        titleView.setTextSize(isHighDensity ? 19.0f : 22.0f);
        contentView.setTextSize(isHighDensity ? 15.0f : 17.0f);
        confirmButton.setTextSize(isHighDensity ? 14.0f : 16.0f);
        cancelButton.setTextSize(isHighDensity ? 14.0f : 16.0f);
        if (TextUtils.isEmpty("是否要关闭自动续费?")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText("是否要关闭自动续费?");
        }
        contentView.setText(content);
        if (!TextUtils.isEmpty("")) {
            confirmButton.setText("");
        }
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty("")) {
            cancelButton.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses only when the dialog is showing, but the callback below runs in either case.
        if (isShowing()) {
            dismiss();
        }
        int id = view.getId();
        ConfirmCallback confirmCallback = this.listener;
        // Any view id other than tv_queding counts as cancel. With a null listener, a click only
        // dismisses the dialog.
        if (id == R.id.tv_queding) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        } else if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
