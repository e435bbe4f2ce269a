/*
 * Builds a cancelable phone-binding prompt dialog from a timer layout: a fixed title, an
 * HTML-formatted notice, a bind button and a "not now" cancel view, sized to 91% of the display
 * width. Clicks go to ConfirmClickListener2 and ConfirmCloseListener, and dismissal goes to
 * DismissListener3, each of which holds this object. The constructor only assembles the dialog and
 * does not show it. When timeout is zero or more it also prepares a Handler and a
 * ShowViewRunnable, which makes the cancel view visible when run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils;

public final class BindPhoneDialog2 {
    /**
     * Built with the MyDialog style; both outside touches and the back key cancel it.
     */
    public final Dialog dialog;
    /**
     * Receives the bind, later and close events; the constructor leaves it null, so callers assign
     * it.
     */
    public BindPhoneCallback listener;
    public final TextView cancelView;

    public Handler handler;
    public ShowViewRunnable showRunnable;
    public final int timeout;
    public BindPhoneDialog2(Context activity , int timeout) {
        this.timeout = timeout;
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DismissListener3(this));
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_simple_default_timer);
        window.setWindowAnimations(R.style.DialogWindowAnim);//设置窗口弹出动画
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvTips = window.findViewById(R.id.tv_message);
        TextView tvOk = window.findViewById(R.id.tv_ok);

        String title = activity.getString(R.string.warning_hint);
        if (!TextUtils.isEmpty("手机号绑定")) {
            title = "手机号绑定";
        }
        tvTitle.setText(title);

        String content = "根据相关法律法规和政策要求，产品涉及AI合成内容服务时，需绑定手机号核验身份，以确保信息安全和防止虚假信息传播。";
        // Newlines become <br> before HTML parsing, because HTML rendering would otherwise
        // collapse them into spaces.
        tvTips.setText(ImageUtils.fromHtmlText(content.replace("\n", "<br>")));

        tvOk.setText("绑定手机号");
        tvOk.setOnClickListener(new ConfirmClickListener2(this));
        if (!TextUtils.isEmpty("绑定手机号")) {
            tvOk.setVisibility(View.VISIBLE);
        } else {
            tvOk.setVisibility(View.GONE);
        }

        cancelView = window.findViewById(R.id.tv_cancel);
        cancelView.setText("暂不绑定");
        cancelView.setOnClickListener(new ConfirmCloseListener(this));

        LinearLayout linearLayout = window.findViewById(R.id.ll_parent);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();
        int width = DeviceUtils.getDisplayWidth();
        // On a 1080-pixel display the card becomes (int) 982.8 = 982 pixels wide; the cast
        // truncates.
        layoutParams.width = (int) (0.91 * width);

        // A negative timeout skips this block, leaving both handler and showRunnable null.
        if(timeout >= 0) {
            if (handler == null) {
                handler = new Handler();
            }
            showRunnable = new ShowViewRunnable(this);
        }
    }

    /**
     * Implemented by whoever sets listener; the three methods cover binding, postponing and
     * closing.
     */
    public interface BindPhoneCallback{
        void onBind();
        void onLater();
        void onClose();
    }

}
