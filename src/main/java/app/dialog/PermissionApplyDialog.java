/*
 * A permission request dialog that cannot be closed by touching outside it. It shows the given
 * content, or keeps the layout's own text when the content is empty. Either button closes the
 * dialog first and then reports the choice: cancel calls onCancel and agree calls onConfirm. A
 * back press still cancels the dialog, because setCancelable is never called, and that closes it
 * without calling either callback method.
 */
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

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;

/**
 * 申请权限弹框
 */
public final class PermissionApplyDialog extends Dialog implements View.OnClickListener {

    public final ConfirmCallback callback;
    public TextView contentText;

    public PermissionApplyDialog(@NonNull Context context, String content, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.dialog_permission_apply);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // 90% of the screen width; for example, 1080px gives 972px. The dimAmount of 0.65 darkens
        // the screen behind the dialog more than NameInputDialog's 0.5.
        p.width = (int) ((double) DeviceUtils.getScreenWidth() * 0.9D);
        p.dimAmount = 0.65F;
        this.getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        TextView titleText = this.findViewById(R.id.tv_title);
        this.contentText = this.findViewById(R.id.tv_content);
        TextView cancelText = this.findViewById(R.id.tv_cancel);
        TextView agreeText = this.findViewById(R.id.tv_agree);
        cancelText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        if (!TextUtils.isEmpty(content)) {
            this.contentText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog or screen does so after this one is closed.
        this.dismiss();
        if (v.getId() == R.id.tv_cancel && this.callback != null) {
            this.callback.onCancel();
        }
        if (v.getId() == R.id.tv_agree && this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
