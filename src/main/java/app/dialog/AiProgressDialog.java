/*
 * Builds a full-screen progress dialog with a Glide-loaded loading image, close and cancel
 * buttons, and a TextSwitcher for status hints. The back key and outside taps do not close it.
 * updateStatus records the latest state and queue position, and changes the hint text only when
 * hintEnabled is true. setHint writes to the switcher directly, and dismiss closes the window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

/**
 * AI任务进度弹窗，显示排队中、制作中、处理中等状态及提示轮播
 */
public final class AiProgressDialog {
    public final Dialog dialog;
    /**
     * 当前任务状态
     */
    public int status;
    /**
     * The switcher gets a TextViewFactory bound to this dialog, which supplies the text views it
     * shows.
     */
    public final TextSwitcher hintSwitcher;
    public AllPicView handler;
    /**
     * 是否开启状态提示（默认关闭）
     */
    public boolean hintEnabled;
    /**
     * 队列位置（排队中时显示，默认为 1）
     */
    public int queuePosition;

    /**
     * 构造进度弹窗
     *
     * @param context 上下文环境
     */
    public AiProgressDialog(Context context) {
        // Starts at state 1, which updateStatus never shows a hint for; the queue position stays 1
        // until a state 2 update arrives.
        status = 1;
        hintEnabled = false;
        queuePosition = 1;
        dialog = new Dialog(context, R.style.MyDialog);
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ai_progress);
        // The dialog stays on screen until code calls dismiss().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ConstraintLayout container = window.findViewById(R.id.ll_parent);
        // The float from dpToPx is truncated to int before the rounded white background is built.
        float radius = (float) DeviceUtils.dpToPx(20.0F);
        container.setBackground(ImageUtils2.createRoundedDrawable((int) radius, Color.WHITE));
        hintSwitcher = window.findViewById(R.id.tv_hint);
        hintSwitcher.setFactory(new TextViewFactory(this));
        // 设置加载动画
        ImageView loadingView = window.findViewById(R.id.iv_loading);
        Glide.with(context)
                .load(R.drawable.loading_bg)
                .into(loadingView);

        Button cancelBtn = window.findViewById(R.id.tv_back);
        // 调整窗口
        WindowManager.LayoutParams params = window.getAttributes();
        // 关闭按钮
        ImageView closeBtn = window.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new DismissClickListener2(this));
        cancelBtn.setVisibility(View.VISIBLE);
        // The window is 80% of the display width, truncated; a 1080 px display gives 864 px.
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        window.setAttributes(params);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        handler = new AllPicView(this, Looper.getMainLooper());
    }

    /**
     * 更新任务状态，若开启提示则同步显示对应文案
     *
     * @param state       任务状态码
     * @param queueNumber 排队位置
     */
    public final void updateStatus(int state, int queueNumber) {
        status = state;
        // The queue number is stored only for state 2; other states keep the last stored number.
        if (state == 2) {
            queuePosition = queueNumber;
        }
        // With hints off, the state is still recorded but the text does not change. States other
        // than 2, 3 and 4 never change it. For example, updateStatus(2, 5) shows five people
        // ahead.
        if (hintEnabled) {
            if (state == 2) {
                setHint("排队制作中，您前面还有" + queueNumber + "位");
            }
            if (state == 3) {
                setHint("正在制作中");
            }
            if (state == 4) {
                setHint("处理中");
            }
        }
    }

    public final void dismiss() {
        // Any exception from Dialog.dismiss is caught and ignored, so callers get no error back.
        try {
            dialog.dismiss();
        } catch (Exception unused) {
        }
    }

    public final void setHint(String hint) {
        hintSwitcher.setText(hint);
    }
}
