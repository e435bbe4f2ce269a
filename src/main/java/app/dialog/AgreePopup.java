/*
 * Inflates the agreement layout into a popup window sized to 80% of the display width and 150
 * pixels tall. It also dims the agree button's background and makes the popup focusable.
 */
package app.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class AgreePopup {
    public final View contentView;
    public final PopupWindow popup;

    public AgreePopup(Activity activity) {
        contentView = View.inflate(activity, R.layout.dialog_agree, null);
        View tvAgree = contentView.findViewById(R.id.tv_agree);
        ConstraintLayout llBackground = contentView.findViewById(R.id.ll_background);
        // Drawable alpha runs from 0 to 255, so 180 leaves the background about 70% opaque.
        tvAgree.getBackground().setAlpha(180);

        popup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                150);
        // Replaces the WRAP_CONTENT width passed to the constructor; on a 1080-pixel-wide display
        // this gives 864.
        popup.setWidth((int) (DeviceUtils.getDisplayWidth() * 0.8));
        popup.setFocusable(true);//focusable设置为true,popupWindow就能获取焦点
        //收到消息时关闭PopupWindow
        new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Checking isShowing first means dismiss is only called on a popup that is on
                // screen.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        };
    }
}
