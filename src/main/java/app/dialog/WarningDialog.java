/*
 * Builds a warning dialog with a title, an HTML-formatted message and optional OK and cancel
 * buttons, sized to 91% of the display width. A back press or an outside touch cannot close it.
 * Each button is hidden when its label is empty, and button clicks and dismissal go to separate
 * listener classes that each receive this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

import app.util.DeviceUtils;
import app.util.ImageUtils;

public final class WarningDialog {
    public final Dialog dialog;
    public final TextView messageView;
    /**
     * Callers set this after construction; the Listener interface declares no methods.
     */
    public Listener callback;
    public DismissCallback dismissCallback;

    public WarningDialog(MainActivity activity, String title, String message, String ok, String cancel) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);//点击外部不可消失
        dialog.setCancelable(false);//按返回键不可消失
        dialog.setOnDismissListener(new DialogDismissListener(this));//dialog消失事件监听器

        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_update_version_warning);//设置弹出框内容视图
        w.setWindowAnimations(R.style.DialogWindowAnim);//出现动画
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//锁屏状态下显示
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        TextView tvTitle = w.findViewById(R.id.tv_title);
        // A null or empty title falls back to the warning_hint string resource.
        tvTitle.setText(TextUtils.isEmpty(title) ? activity.getString(R.string.warning_hint) : title);   //设置标题

        messageView = w.findViewById(R.id.tv_message);
        // Newlines become <br> so line breaks survive HTML rendering. message must be non-null, or
        // replace throws a NullPointerException.
        messageView.setText(ImageUtils.fromHtmlText(message.replace("\n", "<br>")));

        TextView tvOk = w.findViewById(R.id.tv_ok);
        tvOk.setText(ok);
        tvOk.setOnClickListener(new UpdateDialogListener(this));
        // The listener is attached even when the button is hidden, so GONE alone keeps the button
        // from being clicked.
        if (!TextUtils.isEmpty(ok)) {
            tvOk.setVisibility(View.VISIBLE);
        } else {
            tvOk.setVisibility(View.GONE);
        }

        TextView tvCancel = w.findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(new DialogButtonClickListener(this));
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }

        // The cast assumes ll_parent sits inside a ConstraintLayout; otherwise this line throws a
        // ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ((LinearLayout) w.findViewById(R.id.ll_parent)).getLayoutParams();
        lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.91);
    }

    public interface Listener {
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
