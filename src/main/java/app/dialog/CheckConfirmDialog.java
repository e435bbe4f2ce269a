package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.R;

public final class CheckConfirmDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback listener;
    public TextView titleView;
    public TextView detailView;
    public TextView contentView;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param content  提示内容
     * @param cost     消耗的时光币数量（为"赠送"时显示赠送文案）
     * @param prefsKey SharedPreferences 存储键名
     * @param listener 确认/取消回调监听
     */
    public CheckConfirmDialog(Context context, String content, String cost, String prefsKey, ConfirmCallback listener) {
        // FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dimAmount 0.5 sets how dark the screen behind is.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_default_check_common);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 16777215 is 0x00FFFFFF, which has zero alpha, so the window background is transparent
        // and the layout supplies the visible card.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 80% of display width, e.g. 1080 px gives 864 px, with a 50 px vertical offset from
        // centre.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        layoutParams.dimAmount = 0.5f;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // Writes true under key prefsKey as soon as the dialog is built, before the user picks either
        // button.
        SharedPrefsHelper.putValue(true, prefsKey);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.detailView = (TextView) findViewById(R.id.tv_detail);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        TextView cancelButton = (TextView) findViewById(R.id.tv_quxiao);
        TextView confirmButton = (TextView) findViewById(R.id.tv_queding);
        if (TextUtils.isEmpty("温馨提示")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText("温馨提示");
        }
        contentView.setText(content);
        if (!TextUtils.isEmpty("确认")) {
            confirmButton.setText("确认");
        }
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty("取消")) {
            cancelButton.setText("取消");
        }
        cancelButton.setOnClickListener(this);
        // Empty or null cost hides the cost line; "赠送" shows the gift text; anything else is shown
        // as a coin count.
        if (TextUtils.isEmpty(cost)) {
            detailView.setVisibility(View.GONE);
        } else if ("赠送".equals(cost)) {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText("本次为赠送");
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText("消耗" + cost + "时光币");
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses first so a callback can safely open another dialog.
        if (isShowing()) {
            dismiss();
        }
        // Any clicked view other than the confirm button counts as cancel.
        boolean is_queding = (view.getId() == R.id.tv_queding);
        ConfirmCallback callback = listener;
        if (is_queding) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
