/*
 * Centered confirm/cancel dialog with an optional title. A tap on either button closes the dialog
 * and then notifies a ConfirmCallback, which may be null. The short constructor passes empty
 * button texts, which keeps the layout's own labels. setContent and setLinkContent replace the
 * body text and show the dialog in one call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;
import com.obvetro.retouch.R;

public final class CommonDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback listener;
    public TextView titleView;
    public TextView contentView;

    /**
     * Empty strings make both button-text checks in the full constructor skip, so both buttons
     * keep their layout text.
     */
    public CommonDialog(Context context, String title, String content, ConfirmCallback confirmCallback) {
        this(context, title, content, "", "", confirmCallback);
    }

    public final void setContent(SpannableString spannableString) {
        this.contentView.setText(spannableString);
        super.show();
    }

    /**
     * LinkMovementMethod makes clickable spans in the text respond to taps.
     */
    public final void setLinkContent(SpannableString spannableString) {
        this.contentView.setText(spannableString);
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        super.show();
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before any callback runs, whichever button was tapped.
        if (this.isShowing()) {
            this.dismiss();
        }
        int id = v.getId();
        ConfirmCallback dialogListener = this.listener;
        // Only the confirm button maps to onConfirm; any other registered view, here the cancel
        // button, maps to onCancel. With a null listener a tap just closes the dialog.
        if (id == R.id.tv_queding) {
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        } else if (dialogListener != null) {
            dialogListener.onCancel();
        }
    }

    public CommonDialog(Context context, String title, String content, String confirmText, String cancelText, ConfirmCallback confirmCallback) {
        super(context);
        this.listener = confirmCallback;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_common);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80 percent of the display width, truncated: a 1080-pixel display gives 864.
        lp.width = (int) ((double) DeviceUtils.getDisplayWidth() * 0.8);
        lp.dimAmount = 0.5f;
        lp.y = -50;
        getWindow().setAttributes(lp);
        // An outside touch cancels the dialog without reaching onClick, so neither callback runs.
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        TextView cancelButton = this.findViewById(R.id.tv_quxiao);
        TextView confirmButton = this.findViewById(R.id.tv_queding);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
    }
}
