/*
 * Shows a centered, dimmed consent dialog whose body text links to the terms and whose two buttons
 * report the checkbox state. The constructor formats the content string around the terms string,
 * colors the terms, and attaches TermsLinkSpan to them without the brackets. Tapping either button
 * dismisses the dialog and logs under agreementTitle. It then hands the checkbox state to the
 * StatusListener: confirm calls onEnabledChanged, and any other click calls onVisibleChanged.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ai.state.StatusListener;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

public final class AiHintDialog extends Dialog implements View.OnClickListener {

    public final StatusListener listener;
    public final String agreementTitle;
    public TextView contentView;
    public CheckBox agreeCheckBox;

    public AiHintDialog(Context context, StatusListener statusListener) {
        super(context);
        this.agreementTitle = "AI生成式人工智能服务使用条款";
        this.listener = statusListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_ai_hint);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is 80% of the display width, so a 1080-pixel display gives 864. With CENTER
        // gravity, y = -50 moves the window 50 pixels up from center.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        layoutParams.dimAmount = 0.5f;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        contentView = findViewById(R.id.tv_content);
        agreeCheckBox = findViewById(R.id.cb_select);
        TextView cancelView = findViewById(R.id.tv_quxiao);
        TextView confirmView = findViewById(R.id.tv_queding);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // LinkMovementMethod routes taps on the text to the clickable TermsLinkSpan. Without it
        // the link would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        String terms = getContext().getString(R.string.ai_hint_msg1);
        String content = getContext().getString(R.string.ai_hint_content, terms);
        // lastIndexOf styles only the final occurrence if the terms text appears more than once.
        // The formatted content must contain the terms, because a start of -1 makes setSpan throw.
        int termsStart = content.lastIndexOf(terms);
        int termsEnd = termsStart + terms.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-4495531);
        builder.setSpan(colorSpan, termsStart, termsEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        TermsLinkSpan linkSpan = new TermsLinkSpan(this);
        // The clickable part leaves out the surrounding 《》 brackets
        int spanStart = terms.startsWith("《") ? termsStart + 1 : termsStart;
        // For a 6-character terms string that starts at index 10 and has both brackets, the color
        // covers 10 to 16 while the link covers 11 to 15.
        int spanEnd = terms.endsWith("》") ? terms.length() + termsStart - 1 : terms.length() + termsStart;
        builder.setSpan(linkSpan, spanStart, spanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        contentView.setText(builder);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes on any button even when no listener is set.
        if (isShowing()) {
            dismiss();
        }
        int id = view.getId();
        StatusListener statusListener = this.listener;
        String title = this.agreementTitle;
        if (id == R.id.tv_queding) {
            // With no listener, a confirm tap only dismisses and logs nothing. The cancel path
            // logs before it checks the listener.
            if (statusListener != null) {
                RetouchApp.appStarter.log(title, "点击了确认按钮");
                if (agreeCheckBox.isChecked()) {
                    RetouchApp.appStarter.log(title, "选择了不再提示复选框");
                } else {
                    RetouchApp.appStarter.log(title, "未选择不再提示复选框");
                }
                statusListener.onEnabledChanged(agreeCheckBox.isChecked());
                return;
            }
            return;
        }
        // Every click that is not confirm lands here, and the cancel view is the only other view
        // wired to this handler.
        RetouchApp.appStarter.log(title, "点击了取消按钮");
        if (agreeCheckBox.isChecked()) {
            RetouchApp.appStarter.log(title, "选择了不再提示复选框");
        } else {
            RetouchApp.appStarter.log(title, "未选择不再提示复选框");
        }
        if (statusListener != null) {
            statusListener.onVisibleChanged(agreeCheckBox.isChecked());
        }
    }

    @Override
    public final void show() {
        super.show();
        RetouchApp.appStarter.log(this.agreementTitle, "显示弹窗");
    }
}
