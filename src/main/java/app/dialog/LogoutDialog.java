/*
 * Logout confirmation dialog: a centred, dimmed window with close, cancel and OK buttons. OK
 * dismisses the dialog and hands the given task to the shared TaskExecutor, while close and cancel
 * only dismiss. Touches outside the window do not close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.SettingActivity;

import app.ai.state.TaskExecutor;
import app.util.DeviceUtils;

//退出登录弹窗
public final class LogoutDialog extends Dialog implements View.OnClickListener {
    public final Runnable onConfirm;

    public LogoutDialog(@NonNull Activity context, SettingActivity.LogoutTask runnable) {
        super(context);
        onConfirm = runnable;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_logout);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 0xffffff has a zero alpha byte, so this background is fully transparent and only the
        // layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        lp.y = -150;
        lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.75);
        // Height follows width at a 5:4 ratio, so a 1080-pixel display gives a window of 810 by
        // 1012.
        lp.height = (int) (lp.width * 1.25);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);//点击外部不可消失

        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_dialog_close:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The dialog closes first, and the task is then handed to the executor instead of
                // being run inside the click handler.
                dismiss();
                TaskExecutor.getInstance().submit(onConfirm);
                break;
        }
    }
}
