/*
 * Adjusts the buttons row's top margin to the number of lines the message text was laid out in. It
 * runs after every global layout pass of the owner's dialog window and looks up both views by id
 * each time.
 */
package app.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

/**
 * 按钮布局监听器
 *
 * <p>根据消息内容行数动态调整按钮区域的上边距。
 */
public final class ButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SurnameAvatarDialog owner;

    public ButtonLayoutListener(SurnameAvatarDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Window window = owner.dialog.getWindow();

        LinearLayout mButtonsLayoyt = window.findViewById(R.id.ll_buttons);
        TextView mMessageTv = window.findViewById(R.id.tv_message);

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mButtonsLayoyt.getLayoutParams();
        int lineCount = mMessageTv.getLayout().getLineCount();
        // One line gives 20dp, two lines give 25dp, and three or more give 18dp. For example, a
        // four-line message takes the last branch.
        p.topMargin = lineCount <= 1 ? DeviceUtils.dp2px(20f) : lineCount <= 2 ? DeviceUtils.dp2px(25f) : DeviceUtils.dp2px(18f);
        mButtonsLayoyt.setLayoutParams(p);
    }
}
