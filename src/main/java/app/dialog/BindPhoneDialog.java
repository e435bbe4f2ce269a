/*
 * Centered confirmation dialog that shows a phone number and offers two choices, cancel or bind.
 * The constructor builds the whole window before any click can arrive. It strips the title, dims
 * the activity behind, sizes the window from the display width and wires both buttons to onClick.
 * Bind starts a phone login with the hosting activity and then closes the dialog, while cancel
 * only closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

public final class BindPhoneDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;

    public BindPhoneDialog(@NonNull MainActivity mainActivity, String phone) {
        super(mainActivity);
        this.activity = mainActivity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_bind_phone_num);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The color int has a zero alpha byte, so the window background is fully transparent and
        // only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.2f;
        // Width is 84% of the display width and height is half of that width. For example, a 1080
        // px display gives 907 by 453.
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.84);
        params.height = (int) (params.width * 0.5);
        getWindow().setAttributes(params);

        // Outside taps do not close it; the two buttons or the back key do.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.tv_phone_num)).setText(phone);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_bind:
                com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, activity, activity);
                dismiss();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }
}
