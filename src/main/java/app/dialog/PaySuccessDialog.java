/*
 * Shows a payment-success dialog with a title in a bundled font, an image loaded by Glide, and a
 * number that counts up from 0 when the dialog is shown. targetValue must hold an integer string
 * before show() is called. The confirm button closes the dialog and then calls onConfirm.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;

public final class PaySuccessDialog extends Dialog implements View.OnClickListener {
    /**
     * 确认/取消按钮点击回调监听
     */
    public final ConfirmCallback listener;
    /**
     * 支付成功时展示的标题文本框
     */
    public TextView titleView;
    /**
     * 数字文本框（带数字滚动动画）
     */
    public TextView contentView;
    /**
     * 用于标题字体加载的 Typeface 实例
     */
    public Typeface typeface;
    /**
     * 数字字符串，动画结束时显示的目标值
     */
    public String targetValue;

    /**
     * 构造函数，初始化弹窗布局
     *
     * @param activity        支付页面 Activity
     * @param confirmCallback 确认/取消按钮点击回调监听
     */
    public PaySuccessDialog(PayActivity activity, ConfirmCallback confirmCallback) {
        super(activity);
        this.listener = confirmCallback;
        // The font is read from the assets each time a dialog is built.
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Kingkong.ttf");
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_pay_success);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        // Dims the screen behind to 80% and shifts the centered window up 50 px. Outside taps do
        // not close it.
        layoutParams.dimAmount = 0.8f;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content2);
        this.titleView.setTypeface(this.typeface);
        TextView confirmBtn = (TextView) findViewById(R.id.tv_queding);
        ImageView loadImage = (ImageView) findViewById(R.id.load_image);
        // Glide loads the drawable resource by its id into load_image.
        Glide.with((Context) activity).load(Integer.valueOf(R.drawable.pay_success_fore)).into(loadImage);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first. Any view other than the confirm button counts as cancel, and a
        // null listener only closes the dialog.
        if (isShowing()) {
            dismiss();
        }
        boolean is_queding = (view.getId() == R.id.tv_queding);
        ConfirmCallback callback = this.listener;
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
        // Integer.parseInt throws NumberFormatException when targetValue is null or not an
        // integer, before the dialog appears. With "300", the text climbs from 0 to 300 over 1000
        // ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(this.targetValue));
        valueAnimator.setDuration(1000L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator2) {

                // Each animation frame writes the current integer into contentView as plain text.
                PaySuccessDialog.this.contentView.setText("" + ((Integer) valueAnimator2.getAnimatedValue()).intValue());
            }
        });
        super.show();
    }
}
