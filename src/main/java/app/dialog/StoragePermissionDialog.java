/*
 * Shows a dimmed, title-less dialog near the top of the screen with a fixed title and text
 * explaining why access to photos and media is requested. Tapping outside closes it, and onClick
 * dismisses it when it is showing.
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

import app.util.DeviceUtils;

import com.obvetro.retouch.R;

public final class StoragePermissionDialog extends Dialog implements View.OnClickListener {
    public TextView tvContent;
    public TextView tvTitle;

    public StoragePermissionDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_default_text);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the width to 90% of the display width: a 1080 px display gives 972 px.
        lp.width = (int) (((double) DeviceUtils.getDisplayWidth()) * 0.9d);
        lp.dimAmount = 0.5f;
        // With top gravity, y shifts the dialog 50 px upward from its top-anchored position.
        lp.y = -50;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvContent = (TextView) findViewById(R.id.tv_content);
        if (TextUtils.isEmpty("存储权限")) {
            this.tvTitle.setVisibility(View.GONE);
        } else {
            this.tvTitle.setText("存储权限");
        }
        this.tvContent.setText("存储权限是为了方便您从相册和媒体库中选择图片或视频上传，用于后续编辑处理、创作保存。请允许软件获取您的照片和媒体访问权限。");
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }
}
