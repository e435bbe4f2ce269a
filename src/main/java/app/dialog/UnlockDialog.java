/*
 * Modal dialog that shows a caller-supplied message with a close icon and an unlock button, sized
 * to 80% of screen width and 30% of screen height. A back press or an outside touch cannot dismiss
 * it, so those two views are the only way to close it. A click dismisses the dialog before
 * reporting to the optional ConfirmCallback.
 */
package app.dialog;

import app.ai.state.ConfirmCallback;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class UnlockDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback callback;
    public Button unlockButton;

    public UnlockDialog(@NonNull Context context, ConfirmCallback listener, String percent) {
        super(context);
        this.callback = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_unlock);
        Window w = getWindow();
        w.findViewById(R.id.iv_clone).setOnClickListener(this);
        unlockButton = w.findViewById(R.id.but_unlock);
        androidx.appcompat.widget.HashHelpers.pulseForever(unlockButton);
        ((TextView) w.findViewById(R.id.tv_message)).setText(percent);
        unlockButton.setOnClickListener(this);
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        int mScreenWidth = DeviceUtils.getDisplayWidth();
        int mScreenHeight = DeviceUtils.getDisplayHeight();
        wl.width = (int) (mScreenWidth * 0.8);
        // On a 1080 by 2400 screen this gives a window of 864 by 720 pixels.
        wl.height = (int) (mScreenHeight * 0.3);
        wl.dimAmount = 0.5f;
        wl.y = -50;
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(false);//点击外部不可消失
        setCancelable(false);//按返回键不可消失
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is closed first, so the callback always runs after dismissal.
        if (isShowing()) {
            dismiss();
        }
        // The close icon maps to onConfirm; every other id, which here can only be the unlock
        // button, maps to onCancel.
        switch (id) {
            case R.id.iv_clone:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            default:
                if (callback != null) {
                    callback.onCancel();
                }
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
