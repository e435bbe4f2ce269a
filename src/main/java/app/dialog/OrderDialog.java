/*
 * Centered modal dialog that shows two styled instruction paragraphs and reports the user's choice
 * through a ConfirmCallback. The constructor sizes the window from the display, styles a round
 * close area, and wires the confirm text to this class's onClick. That handler dismisses first and
 * then calls onConfirm or onCancel. A null callback is tolerated, and the dialog then just closes.
 */
package app.dialog;

import app.ai.state.ConfirmCallback;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DeviceUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.EmptyCallbackAdapter;

public final class OrderDialog extends Dialog implements View.OnClickListener {

    public final ConfirmCallback callback;

    public OrderDialog(Context context, EmptyCallbackAdapter callback) {
        super(context);
        this.callback = callback;
        // This must run before setContentView, since Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_order);
        Window window = this.getWindow();
        RelativeLayout relativeLayout = window.findViewById(R.id.rl_close);
        final GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(0xff765453);//设置背景色
        // 179 of 255 makes the oval about 70% opaque.
        gd.setAlpha(179);//不透明度
        relativeLayout.setBackground(gd);
        relativeLayout.setOnClickListener(new DismissClickListener10(this));
        window.setGravity(Gravity.CENTER);
        // A fully transparent window background means only the layout's own drawing shows around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = DeviceUtils.getDisplayWidth();
        int height = DeviceUtils.getDisplayHeight();
        // The window takes 80% of the display width and 60% of its height, so a 1080 by 2340
        // display gives 864 by 1404.
        lp.width = (int) (width * 0.8);
        lp.height = (int) (height * 0.6);
        lp.dimAmount = 0.5f;
        // With centered gravity, this shifts the window 50 px vertically off center.
        lp.y = -50;
        this.getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);

        TextView okview = findViewById(R.id.tv_queding);
        okview.setOnClickListener(this);

        TextView tvcontent2 = findViewById(R.id.tv_content1);
        TextView tvcontent3 = findViewById(R.id.tv_content2);
        String str1 = "打开支付宝APP，点击我的--》账单--》扣款账单--》更多--》商户订单号--》复制。";
        SpannableStringBuilder style1 = new SpannableStringBuilder(str1);
        // Span offsets are character indices into the literal, and the end index is exclusive, so
        // rewording either string silently moves the enlarged bold runs.
        style1.setSpan(new android.text.style.AbsoluteSizeSpan(50), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style1.setSpan(new StyleSpan(Typeface.BOLD), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style1.setSpan(new android.text.style.AbsoluteSizeSpan(50), 33, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style1.setSpan(new StyleSpan(Typeface.BOLD), 33, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvcontent2.setText(style1);

        str1 = "如果支付宝的自动扣款中没有找到相关扣费项目，说明您没有使用自动扣款服务，您的会员到期后不会自动扣款。";
        SpannableStringBuilder style2 = new SpannableStringBuilder(str1);
        style2.setSpan(new android.text.style.AbsoluteSizeSpan(50), 43, 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style2.setSpan(new StyleSpan(Typeface.BOLD), 43, 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvcontent3.setText(style2);


    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so a callback that reopens or replaces the dialog
        // is not undone by this click.
        if (isShowing()) {
            dismiss();
        }
        if (v.getId() == R.id.tv_queding) {
            if (this.callback != null) {
                this.callback.onConfirm();
            }
        } else if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
