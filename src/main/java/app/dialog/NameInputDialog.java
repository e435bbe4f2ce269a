/*
 * A centred, dimmed dialog for naming a voice, prefilled with the given text. Confirming a
 * non-empty name passes it to the activity's BlessingVideoPage presenter via openTranscribe and
 * then closes the activity's timbreDialog. Confirming an empty name shows a toast and leaves this
 * dialog open. Cancel closes this dialog and timbreDialog. The constructor takes a
 * BlessingActivityCallback but stores it as a NameCallback, and onClick casts it back to reach the
 * activity.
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
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

import app.ai.state.NameCallback;
import app.ai.state.ToastHelper;
import app.blessing.BlessingActivityCallback;
import app.task.BlessingVideoPage;
import app.util.DeviceUtils;

/**
 * 祝福视频 - 音色命名弹框
 * 
 * <p>功能说明：
 * <ul>
 *   <li>显示音色命名输入框</li>
 *   <li>提供确定/取消两个按钮</li>
 * </ul>
 */
public final class NameInputDialog extends Dialog implements View.OnClickListener {

    /** 输入框 */
    public EditText input;
    /** 按钮文字 */
    private final String defaultText = "";
    /** 标题 */
    private final String title = "给音色命名";
    /** 点击回调 */
    public final NameCallback callback;

    /**
     * 构造函数
     *
     * @param context Activity上下文
     * @param text 默认文字
     * @param callback 点击回调
     */
    public NameInputDialog(Context context, String text, BlessingActivityCallback callback) {
        super(context);
        this.callback = callback;
        // The title feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.dialog_default_edittext);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // An ARGB value with a zero alpha byte, so the window background is transparent and only
        // the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The dialog takes 80% of the screen width; for example, a 1080px screen gives 864px.
        p.width = (int) ((double) DeviceUtils.getScreenWidth() * 0.8D);
        p.dimAmount = 0.5F;
        // A -50px vertical offset from the centred position.
        p.y = -50;
        this.getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(true);
        TextView textTitle = this.findViewById(R.id.tv_title);
        input = this.findViewById(R.id.et_content);
        TextView btnCancel = this.findViewById(R.id.tv_quxiao);
        TextView btnConfirm = this.findViewById(R.id.tv_queding);
        if (TextUtils.isEmpty(this.title)) {
            textTitle.setVisibility(View.GONE);
        } else {
            textTitle.setText(this.title);
        }
        input.setText(text);
        if (!TextUtils.isEmpty(this.defaultText)) {
            btnConfirm.setText(this.defaultText);
        }
        btnConfirm.setOnClickListener(this);
        if (!TextUtils.isEmpty(this.defaultText)) {
            btnCancel.setText(this.defaultText);
        }
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes itself before the input is handled, except when an empty name is
        // confirmed, so the toast shows while the dialog stays open.
        if (this.isShowing() && !(v.getId() == R.id.tv_queding && this.callback != null
                && TextUtils.isEmpty(this.input.getText().toString()))) {
            this.dismiss();
        }
        if (v.getId() == R.id.tv_queding) {
        	//确定音色命名
            if (this.callback != null) {
                String text = this.input.getText().toString();
		        // This cast is valid because the constructor only accepts a
		        // BlessingActivityCallback.
		        BlessingActivityCallback callback1 = (BlessingActivityCallback) this.callback;
		        if (!TextUtils.isEmpty(text)) {
		            int pos = BlessingVideoMakeActivity.DEFAULT_POSITION;
		            // 把输入的名称交给页面处理
		            ((BlessingVideoPage)callback1.activity.presenter).openTranscribe(callback1.activity, text);
		            // 关闭弹框
		            callback1.activity.timbreDialog.dismiss();
		        } else {
		            // 没有输入音色命名时提示
		            ToastHelper.showToast("请给新增音色命名");
		        }
            }
        } else if (this.callback != null) {
            // 取消时关闭弹框
		    ((BlessingActivityCallback) this.callback).activity.timbreDialog.dismiss();
        }

    }

    @Override
    public final void show() {
        super.show();
    }
}
