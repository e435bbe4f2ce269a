/*
 * Builds a title-less, dimmed dialog sized to the whole display from
 * dialog_restore_example_three_pic. It fills the title, the two description lines and the button
 * with fixed text, and loads three sample images from mipmap resources. The OK and close views get
 * click listeners that receive the dialog. The dismiss override first closes the window, then may
 * record a shown flag in AppPreferences.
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

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.StrategyLevelCallback;
import com.obvetro.retouch.activity.StrategyNewActivity;

import app.ai.state.StringCallback;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.ImageLoader;

/**
 * Example dialog for the soft restore mode, showing three sample pictures.
 */
public final class RestoreExampleDialog2 extends Dialog
{
    public ConstraintLayout mainLayout;
    public final StringCallback<String> callback;
    public final String recordKey;
    public static final int defaultCode = 0;
    public final int extraA = 953;
    public final int extraB = -149;

    public RestoreExampleDialog2(@NonNull StrategyNewActivity context, StrategyLevelCallback callback)
    {
        super(context);
        this.callback = callback;
        this.recordKey = "";
        // requestWindowFeature has to run before setContentView. Requesting a feature after
        // content is set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_restore_example_three_pic);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 16777215 is 0x00FFFFFF. Its alpha byte is zero, so the window's own background is fully
        // transparent and only the layout's background shows.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog spans the full display width and height, and a dim of 0.7 darkens the
        // activity behind it. These changes to the attributes only take effect once they are
        // passed back through setAttributes.
        lp.width = DeviceUtils.getDisplayWidth();
        lp.height = DeviceUtils.getDisplayHeight();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        // Taps outside the dialog do not cancel it. This call leaves the back key's behaviour
        // unchanged.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent1 = findViewById(R.id.tv_content1);
        TextView tvContent2 = findViewById(R.id.tv_content2);
        TextView tvOk = findViewById(R.id.tv_ok);
        ImageView imgTop = findViewById(R.id.image_top);
        ImageView imgLeft = findViewById(R.id.image_left);
        ImageView imgRight = findViewById(R.id.image_right);
        ImageView imgClose = findViewById(R.id.img_close);
        mainLayout = findViewById(R.id.cli_main);
        if (!TextUtils.isEmpty("柔和修复（示例）"))
        {
            tvTitle.setText("柔和修复（示例）");
        }
        if (!TextUtils.isEmpty("功能优势：细节处理优秀，修复效果自然"))
        {
            tvContent1.setText("功能优势：细节处理优秀，修复效果自然");
        }
        if (!TextUtils.isEmpty("功能缺点：需要多次修复，效果才更好"))
        {
            tvContent2.setText("功能缺点：需要多次修复，效果才更好");
        }
        if (!TextUtils.isEmpty("立即修复"))
        {
            tvOk.setText("立即修复");
        }
        ImageLoader.loadWebpResource(context, imgTop, R.mipmap.general2_restore_pop_top);
        ImageLoader.loadWebpResource(context, imgLeft, R.mipmap.general2_restore_pop_left);
        ImageLoader.loadWebpResource(context, imgRight, R.mipmap.general2_restore_pop_right);
        tvOk.setOnClickListener(new RestoreDismissClickListener(this));
        imgClose.setOnClickListener(new RestoreAnimatedDismissClickListener(this));
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // The flag is written under recordKey only when the key is non-empty, and only after
        // super.dismiss has removed the window.
        if (!TextUtils.isEmpty(recordKey))
        {
            AppPreferences.getInstance().putBoolean(recordKey, true);
        }
    }
}
