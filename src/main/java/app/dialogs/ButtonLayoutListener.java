/*
 * One-shot layout listener that sets the top margin of the ll_buttons row from the number of lines
 * tv_message wraps to, once that text has a layout. WarningDialog registers it on the message
 * view's tree observer near the end of its constructor.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.util.AppUtils;

import com.obvetro.retouch.R;

public class ButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WarningDialog warning;

    public ButtonLayoutListener(WarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onGlobalLayout() {
        Window window = warning.dialog.getWindow();
        LinearLayout buttonLayout = window.findViewById(R.id.ll_buttons);
        TextView tvMessage = window.findViewById(R.id.tv_message);
        // Once is enough: the margin it sets lays the dialog out again.
        tvMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        // The text's layout gives the wrapped line count: one line gives 20dp, two lines give
        // 25dp, and three or more give 18dp.
        int lineCount = tvMessage.getLayout().getLineCount();
        if (lineCount <= 1) {
            params.topMargin = AppUtils.dp2px(20);
        } else if (lineCount <= 2) {
            params.topMargin = AppUtils.dp2px(25);
        } else {
            params.topMargin = AppUtils.dp2px(18);
        }
        buttonLayout.setLayoutParams(params);
    }
}
