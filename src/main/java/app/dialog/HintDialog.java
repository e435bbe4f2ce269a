/*
 * Shows a fixed notice dialog with no title bar, saying that data initialization failed and asking
 * the user to check the network and restart. The dialog dims what lies behind it, spans 75% of the
 * display width and cannot be cancelled by touching outside. The OK button's click goes to a
 * PetItemClickListener that holds this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

import app.ai.state.StringCallback;
import app.home2.ConfigCallback;
import app.util.DeviceUtils;

public final class HintDialog extends Dialog {
    public final StringCallback<String> callback;
    public HintDialog(@NonNull MainActivity activity, ConfigCallback listener) {
        super(activity);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_hint);

        Window window1 = getWindow();
        window1.setGravity(Gravity.CENTER);
        // A zero-alpha color makes the window background fully transparent, so only the layout's
        // own background shows.
        window1.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        int width = DeviceUtils.getDisplayWidth();
        // A 1080-pixel display gives 810 pixels. dimAmount 0.5 darkens what lies behind by half,
        // and y = -50 lifts the window 50 pixels above center.
        params.width = (int) (0.75 * width);
        params.dimAmount = 0.5f;
        params.y = -50;
        this.getWindow().setAttributes(params);
        // Outside touches are ignored, but setCancelable is left at its default, so the back key
        // still cancels.
        setCanceledOnTouchOutside(false);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvOK = findViewById(R.id.tv_ok);

        if (!TextUtils.isEmpty("提示")) {
            tvTitle.setText("提示");
        }
        if (!TextUtils.isEmpty("数据初始化失败，请检查网络后重新启动应用。")) {
            tvContent.setText("数据初始化失败，请检查网络后重新启动应用。");
        }
        if (!TextUtils.isEmpty("确定")) {
            tvOK.setText("确定");
        }
        tvOK.setOnClickListener(new PetItemClickListener(this));
        // The ConfigCallback is kept as a StringCallback<String>, so it must implement that
        // interface.
        callback = listener;
    }
}
