/*
 * Text-entry dialog. Confirm passes a non-empty entry to the StringCallback and closes; cancel
 * just closes; an empty entry shows a toast and keeps the dialog open. Showing the dialog also
 * raises the soft keyboard for the input field.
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

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.wordart.WordArtActivity;

import app.ai.state.StringCallback;
import app.ai.state.ToastHelper;
import app.util.DeviceUtils;

/**
 * 输入内容
 */

public final class InputDialog extends Dialog implements View.OnClickListener {
    public final StringCallback<String> callback;
    public EditText inputView;
    @Override
    public final void show() {
        super.show();
        DeviceUtils.showKeyboard(inputView);
    }

    public InputDialog(@NonNull Context context, StringCallback<String> listener) {
        super(context);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_input);

        Window window1 = getWindow();
        window1.setGravity(Gravity.CENTER);
        window1.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        int width = DeviceUtils.getDisplayWidth();
        // On a 1080-pixel display this is 864 pixels wide; unlike HintDialog, outside touches
        // cancel this dialog.
        params.width = (int) (0.8 * width);
        params.dimAmount = 0.5f;
        params.y = -50;
        this.getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        inputView = findViewById(R.id.et);
        findViewById(R.id.tv_queding).setOnClickListener(this);
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        callback = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_queding){
            String content = inputView.getText().toString();
            // Only zero-length text is rejected; input made only of spaces still reaches the
            // callback untrimmed.
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast("请输入内容");
                return;
            }
            // With a null callback the entry is discarded, but the dialog still closes.
            if(callback != null){
                callback.onResult(content);
            }
            dismiss();
        }
        if (v.getId() == R.id.tv_quxiao){
            dismiss();
        }
    }
}
