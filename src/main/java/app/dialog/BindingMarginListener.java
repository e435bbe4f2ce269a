/*
 * Sets the top margin of the binding dialog's button row from the number of lines the message
 * wraps to. Both views are looked up through the dialog's window each time layout completes.
 */
package app.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class BindingMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BindingDialog dialogHolder;

    public BindingMarginListener(BindingDialog dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onGlobalLayout() {
        // It is never unregistered, so it runs after every layout pass, and it gives the same
        // margin as long as the line count stays the same.
        Window window = this.dialogHolder.dialog.getWindow();
        View buttons = (LinearLayout) window.findViewById(R.id.ll_buttons);
        TextView message = (TextView) window.findViewById(R.id.tv_message);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons.getLayoutParams();
        // One line gives 20 dp, two lines give 25 dp, and three or more give 18 dp, so a message
        // wrapped to 4 lines gets 18 dp.
        int lineCount = message.getLayout().getLineCount();
        if (lineCount <= 1) {
            layoutParams.topMargin = DeviceUtils.dpToPx(20.0F);
        } else if (lineCount <= 2) {
            layoutParams.topMargin = DeviceUtils.dpToPx(25.0F);
        } else {
            layoutParams.topMargin = DeviceUtils.dpToPx(18.0F);
        }

        buttons.setLayoutParams(layoutParams);
    }
}
