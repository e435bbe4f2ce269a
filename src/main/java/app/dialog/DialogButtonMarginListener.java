package app.dialog;

import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

/**
 * Applies the same line-count rule as BindingMarginListener to the WarningDialog2 dialog: 1 line gives
 * 20 dp, 2 lines give 25 dp, 3 or more give 18 dp.
 */
public final class DialogButtonMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WarningDialog2 dialogHolder;

    public DialogButtonMarginListener(WarningDialog2 actionHost) {
        this.dialogHolder = actionHost;
    }

    @Override
    public final void onGlobalLayout() {
        Window window = this.dialogHolder.dialog.getWindow();
        LinearLayout buttons = window.findViewById(R.id.ll_buttons);
        TextView message = window.findViewById(R.id.tv_message);
        // Once is enough: the margin it sets lays the dialog out again.
        message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons.getLayoutParams();
        // Read after layout, once the message has wrapped to the dialog's width.
        int ln = message.getLayout().getLineCount();
        if (ln <= 1) {
            layoutParams.topMargin = DeviceUtils.dpToPx(20.0f);
        } else if (ln <= 2) {
            layoutParams.topMargin = DeviceUtils.dpToPx(25.0f);
        } else {
            layoutParams.topMargin = DeviceUtils.dpToPx(18.0f);
        }
        buttons.setLayoutParams(layoutParams);
    }
}
