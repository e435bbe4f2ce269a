/*
 * Full-screen, dimmed example dialog opened from StrategyNewActivity. It has a title, two content
 * lines, two images, a confirm button and a close icon. Confirm reports an empty result to the
 * callback and closes at once; close plays a shrink-and-slide animation by translateX, translateY
 * and closes when it ends. dismiss also writes true under dismissKey in AppPreferences when that
 * key is non-empty.
 */
package app.restore;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.StringCallback;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.ImageLoader;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.StrategyNewActivity;

public final class RestoreExampleDialog extends Dialog {

    public static final int FLAG_DEFAULT = 0;

    public final StringCallback<String> callback;
    public final String dismissKey;
    public ConstraintLayout mainLayout;

    /**
     * Slide offsets in pixels for the close animation, read by AnimatedDismissClickListener.
     */
    public final int translateX = 953;
    public final int translateY = -149;

    public RestoreExampleDialog(@NonNull StrategyNewActivity activity, String title,
                                String content1, String content2, int imageResId, int imageResId2, int layoutVariant, StringCallback<String> callback) {
        super(activity);

        this.callback = callback;
        this.dismissKey = "";

        // FEATURE_NO_TITLE must be requested before setContentView, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        // Together with dimAmount 0.7 below, this darkens everything behind the dialog.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_restore_example);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 16777215 is 0x00FFFFFF, which has zero alpha, so the window background is transparent
        // and only the layout shows.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizing the window to the whole display makes the dim and the layout cover the full
        // screen.
        params.width = DeviceUtils.getDisplayWidth();
        params.height = DeviceUtils.getDisplayHeight();
        params.dimAmount = 0.7F;
        getWindow().setAttributes(params);

        // Outside touches do not cancel the dialog; this call does not affect the back key.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent1 = findViewById(R.id.tv_content1);
        TextView tvContent2 = findViewById(R.id.tv_content2);
        TextView tvOk = findViewById(R.id.tv_ok);
        ImageView imgLeft = findViewById(R.id.image_left);
        ImageView imgRight1 = findViewById(R.id.image_right);
        ImageView imgClose = (ImageView)findViewById(R.id.img_close);
        mainLayout = (ConstraintLayout)findViewById(R.id.cli_main);
        // Null or empty texts leave the layout's default text in place.
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        if (!TextUtils.isEmpty(content1)) tvContent1.setText(content1);
        if (!TextUtils.isEmpty(content2)) tvContent2.setText(content2);

        if (!TextUtils.isEmpty("立即修复")) {
            tvOk.setText("立即修复");
        }

        ImageLoader.loadWebpResource(activity, imgLeft, imageResId);
        int tag = FLAG_DEFAULT;
        if (layoutVariant == tag) {
            ImageLoader.loadWebpResource(activity, imgRight1, imageResId2);
        } else {
            ImageLoader.loadWebpResource(activity, imgRight1, imageResId2);
        }

        // The confirm button closes at once through DismissClickListener; the close icon goes
        // through the animation first.
        tvOk.setOnClickListener(new DismissClickListener(this));
        imgClose.setOnClickListener(new AnimatedDismissClickListener(this));
    }

    @Override
    public final void dismiss() {
        // The window is dismissed first; the preference write follows only for a non-empty key.
        super.dismiss();
        if (!TextUtils.isEmpty(dismissKey)) {
            AppPreferences.getInstance().putBoolean(dismissKey, true);
        }
    }
}
