/*
 * Fills a centred dialog with no title, 80% of the display wide, from the given texts, image path
 * and button label. Touching outside does not close it. The button and the close icon share one
 * click handler, which closes the dialog and then calls the ConfirmCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.ai.state.ConfirmCallback;
import app.util.DeviceUtils;

/**
 * 后台配置的定制弹窗：标题、副标题、内容、图片和按钮。按钮回调 onConfirm，关闭回调 onCancel。
 */
public final class CustomizeDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback listener;

    public CustomizeDialog(@NonNull Activity activity, String title, String subTitle, String content, String picPath, String buttonText, ConfirmCallback listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customize);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Zero alpha makes the window background transparent, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        window.setAttributes(params);
        // Without this, a tap outside would close the dialog without calling either callback.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(subTitle);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ImageView picView = findViewById(R.id.iv_pic);
        // A null or empty path hides the image with GONE, so it takes no space. Any other path is
        // loaded by Glide asynchronously.
        if (TextUtils.isEmpty(picPath)) {
            picView.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(picPath).into(picView);
        }
        Button button = findViewById(R.id.btn_go);
        // A null or empty label keeps the button text set in the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        button.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is already dismissed when the callback runs. Any click that is not btn_go,
        // which here can only be iv_close, counts as cancel.
        dismiss();
        if (view.getId() == R.id.btn_go) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
