/*
 * Shows a centered confirm dialog at 80% of the display width, with a fixed title, a message and
 * optional custom button labels. Either button first closes the dialog and then calls onConfirm or
 * onCancel on the ConfirmCallback. showRichContent replaces the message with spanned text whose
 * links respond to taps, then shows the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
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

// 带取消和确认按钮的提示弹窗
public final class DefaultConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; then the buttons only close the dialog.
     */
    public final ConfirmCallback listener;
    public TextView titleView;
    public TextView detailView;
    public TextView contentView;

    /**
     * 构造函数，使用布局默认的按钮文字
     *
     * @param context  上下文
     * @param message  提示文字
     * @param listener 确认/取消回调监听
     */
    public DefaultConfirmDialog(Context context, String message, ConfirmCallback listener) {
        // Empty labels leave the button texts from the layout in place.
        this(context, message, "", "", listener);
    }

    /**
     * 显示富文本内容（如含超链接的文字）
     *
     * @param content 富文本内容
     */
    public final void showRichContent(SpannableStringBuilder content) {
        this.contentView.setText(content);
        // LinkMovementMethod makes clickable spans in the text respond to taps; without it, links
        // are drawn but do nothing.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        super.show();
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before either callback runs. Any clicked view other than the confirm
        // button is treated as cancel.
        if (isShowing()) {
            dismiss();
        }
        boolean is_queding = (view.getId() == R.id.tv_queding);
        ConfirmCallback listener = this.listener;
        if (is_queding) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 构造函数，使用自定义按钮文字
     *
     * @param context 上下文
     * @param message 提示文字
     * @param listener 确认/取消回调监听
     * @param cancelText 取消按钮文字
     * @param confirmText 确认按钮文字
     */
    public DefaultConfirmDialog(Context context, String message,
                                String confirmText, String cancelText,
                                ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_default_common);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A ColorDrawable of 0xFFFFFF has zero alpha, so the window background is transparent and
        // only the layout draws.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        // Dims the screen behind to half. A y of -50 shifts the centered window up 50 px.
        layoutParams.dimAmount = 0.5f;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        // An outside tap closes the dialog without either callback, since only onClick invokes
        // them.
        setCanceledOnTouchOutside(true);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.detailView = (TextView) findViewById(R.id.tv_detail);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        TextView textView2 = (TextView) findViewById(R.id.tv_quxiao);
        TextView textView3 = (TextView) findViewById(R.id.tv_queding);
        // The title literal is never empty, so the title is always shown with that text.
        if (TextUtils.isEmpty("温馨提示")) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText("温馨提示");
        }
        this.contentView.setText(message);
        // A null or empty label keeps the layout's default text.
        if (!TextUtils.isEmpty(confirmText)) {
            textView3.setText(confirmText);
        }
        textView3.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancelText)) {
            textView2.setText(cancelText);
        }
        textView2.setOnClickListener(this);
        // The check is on an empty literal, so the detail line is always hidden.
        if (TextUtils.isEmpty("")) {
            this.detailView.setVisibility(View.GONE);
        } else {
            this.detailView.setVisibility(View.VISIBLE);
            this.detailView.setText("消耗时光币");
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
