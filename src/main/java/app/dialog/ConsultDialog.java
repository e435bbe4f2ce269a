/*
 * Builds a dialog with a transparent window from the consult layout, and exposes it through
 * showDialog, setTitle and setConsultText. The consult button dismisses the dialog and then
 * notifies the optional ConsultListener, while the translucent circular close area only dismisses.
 * The content panel is sized from the display width alone, so it keeps the same shape on every
 * screen.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class ConsultDialog {
    public final Dialog dialog;
    public final Button consultButton;
    /**
     * Optional and read at click time, so callers can assign it directly after construction.
     */
    public ConsultListener listener;
    public final TextView titleText;

    public interface ConsultListener {
        void onConsult();
    }

    public ConsultDialog(Context context) {
        Dialog dialog = new Dialog(context);
        this.dialog = dialog;
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 背景透明
        dialog.setContentView(R.layout.consult_layout);

        consultButton = win.findViewById(R.id.but_consult);
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A failed dismiss is swallowed, so the listener below is still notified.
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                if (listener != null)
                    listener.onConsult();
            }
        });

        titleText = win.findViewById(R.id.tv_title);

        RelativeLayout rlClose = win.findViewById(R.id.rl_close);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        // Alpha 179 out of 255 makes the circle about 70% opaque.
        oval.setColor(0xFF765453);
        oval.setAlpha(179);// 圆形颜色
        rlClose.setBackground(oval);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {

                }
            }
        });

        ConstraintLayout llParent = win.findViewById(R.id.ll_parent);
        llParent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(10), Color.WHITE));
        ViewGroup.LayoutParams layoutParams = llParent.getLayoutParams();
        // Both sides derive from the width: a 1080 px wide display gives an 810 x 604 px panel.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.75);
        layoutParams.height = (int) (DeviceUtils.getDisplayWidth() * 0.56);
        llParent.setLayoutParams(layoutParams);

    }

    public void showDialog() {
        try {
            dialog.show();
        } catch (Exception e) {

            // Show failures are logged instead of reaching the caller.
            GuideLog.e("SHOW_DIALOG----" + e.toString());
        }
    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setConsultText(String title){
        consultButton.setText(title);
    }

}
