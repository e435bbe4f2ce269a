/*
 * Untitled modal dialog that shows a message and offers two actions: a close icon that only
 * dismisses, and a go button that dismisses and then calls the ConfirmCallback. Unless days is -1,
 * each {days} placeholder becomes the number, and the first occurrence of that number is coloured
 * red. Back presses and outside touches do not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import app.util.DeviceUtils;
import app.ai.state.ConfirmCallback;

public final class NoAutomaticDialog extends Dialog implements View.OnClickListener {
    public final ConfirmCallback listener;

    public NoAutomaticDialog(@NonNull MainActivity context, String content, int days, ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_no_automatic);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A ColorDrawable of 0xffffff has zero alpha, which is what makes the background
        // transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));  // 背景透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes 90% of the display width, is dimmed at 0.65 and sits 10 px above
        // centre.
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.9);
        params.dimAmount = 0.65f;
        params.y = -10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.tv_context);
        ImageView close = findViewById(R.id.iv_close);
        Button confirmBtn = findViewById(R.id.btn_go);
        close.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // A value of -1 shows the content unchanged, with no substitution or colouring.
        if(days!=-1) {
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("{days}", days + "");
            }
            SpannableString spannableString = new SpannableString(content);
            // For "Free for {days} days" with days 7, the text becomes "Free for 7 days" and red
            // covers indices 9 to 10.
            int start = content.indexOf(days + "");
            int textColor = Color.RED;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            if (start >= 0) {
                spannableString.setSpan(foregroundColorSpan, start, start + String.valueOf(days).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }else {
            textView.setText(content);
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_go:
                dismiss();
                // The dismiss comes first, and the listener is called without a null check, so it
                // must be non-null.
                listener.onConfirm();
                break;
        }
    }

    /**
     * The empty override swallows the back key, so back does not close the dialog.
     */
    public final void onBackPressed() {
    }
}
