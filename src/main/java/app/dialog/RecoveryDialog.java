/*
 * Builds, but does not show, a themed Dialog holding a number input, a message and one action
 * button; callers display it through the public dialog field. The constructor inflates the layout,
 * focuses the input, and styles a round close button and rounded backgrounds. It then picks text
 * sizes, margins and padding from DeviceUtils.isHighDensity. Clicks go to CloseDialogListener and
 * OrderSubmitListener, and the message view's layout passes go to TitleLineListener; each is given
 * this wrapper so it can reach the wrapper's fields.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

public final class RecoveryDialog {

    /**
     * The dialog is held rather than extended, so every view lookup goes through its window.
     */
    public final Dialog dialog;
    public final EditText numberInput;
    public RecoveryDialogListener listener;

    public interface RecoveryDialogListener {
    }

    public RecoveryDialog(MainActivity activity) {

        this.dialog = new Dialog(activity, R.style.MyDialog);
        // The dialog can be cancelled both by the back key and by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_recovery);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        TextView mTvTitle = window.findViewById(R.id.tv_title);
        numberInput = window.findViewById(R.id.et_number);
        // Focus is requested on the input before the dialog is ever shown.
        numberInput.performClick();
        numberInput.setFocusable(true);
        numberInput.setFocusableInTouchMode(true);
        numberInput.requestFocus();
        boolean hightDensity = DeviceUtils.isHighDensity();
        RelativeLayout relativeLayout = window.findViewById(R.id.rl_close);
        final GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(0xff765453);//设置背景色
        // 179 of 255 gives the close circle roughly 70% opacity.
        gd.setAlpha(179);//不透明度
        relativeLayout.setBackground(gd);
        ImageView iv_close = window.findViewById(R.id.iv_close);
        Drawable d = ImageUtils2.createStateDrawable(0xffffffff, androidx.collection.ColorAndCheckHelpers.withAlpha(0.7f, 0xff765453), R.drawable.warning_close, R.drawable.warning_close, android.R.attr.state_pressed);
        iv_close.setImageDrawable(d);
        RelativeLayout rl_close_click = window.findViewById(R.id.rl_close_click);
        rl_close_click.setOnClickListener(new CloseDialogListener(this));
        TextView messageTextview = window.findViewById(R.id.tv_message);
        float[] corners = {DeviceUtils.dpToPx(5)};//四个角的弧度
        int pressed_color = 0xff765453;
        int border_color = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5f, 0xff765453);//border颜色
        ImageUtils2.createPressedRoundedSelector(pressed_color, border_color, corners);
        Button confirmBtn = window.findViewById(R.id.btn_cancel);
        // The button looked up as btn_cancel is the one that triggers OrderSubmitListener.
        confirmBtn.setOnClickListener(new OrderSubmitListener(this));
        d = ImageUtils2.createPressedRoundedSelector(pressed_color, border_color, corners);
        // The button background is drawn at alpha 179 of 255.
        d.setAlpha(179);
        confirmBtn.setBackground(d);
        // High-density screens get smaller text: title 19 and button 14 instead of 22 and 16, in
        // the default sp unit of setTextSize.
        if (hightDensity) {
            mTvTitle.setTextSize(19);
            confirmBtn.setTextSize(14);
        } else {
            mTvTitle.setTextSize(22);
            confirmBtn.setTextSize(16);
        }
        LinearLayout mLlParent = window.findViewById(R.id.ll_parent);
        int radius = DeviceUtils.dpToPx(10);
        mLlParent.setBackground(ImageUtils2.createRoundedDrawable(radius, 0xffffffff));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLlParent.getLayoutParams();
        int width = DeviceUtils.getDisplayWidth();
        if (hightDensity) {
            // Both branches give 81% of the display width, for example 874 on a 1080 wide display;
            // the params object is changed in place.
            lp.width = (int) (width * 0.81);
        } else {
            lp.width = (int) (width * 0.81);
        }
        RelativeLayout.LayoutParams ll = null;
        // On high-density screens the close area is an 18 dp square with 13 dp margins and 6 dp
        // padding; otherwise it is 23 dp with 10 dp margins and 8 dp padding.
        if (hightDensity) {
            ll = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            ll.height = DeviceUtils.dpToPx(18);
            ll.width = DeviceUtils.dpToPx(18);
            ll.topMargin = DeviceUtils.dpToPx(13);
            ll.rightMargin = DeviceUtils.dpToPx(13);
            relativeLayout.setLayoutParams(ll);
            int left = DeviceUtils.dpToPx(6);
            relativeLayout.setPadding(left, left, left, left);
        } else {
            ll = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            ll.height = DeviceUtils.dpToPx(23);
            ll.width = DeviceUtils.dpToPx(23);
            ll.topMargin = DeviceUtils.dpToPx(10);
            ll.rightMargin = DeviceUtils.dpToPx(10);
            relativeLayout.setLayoutParams(ll);
            int left = DeviceUtils.dpToPx(8);
            relativeLayout.setPadding(left, left, left, left);
        }
        LinearLayout.LayoutParams lp2 = null;
        LinearLayout notTitle = window.findViewById(R.id.ll_notTitle);
        // The space below the body block shrinks from 15 dp to 10 dp on high-density screens.
        if (hightDensity) {
            lp2 = (LinearLayout.LayoutParams) notTitle.getLayoutParams();
            lp2.bottomMargin = DeviceUtils.dpToPx(10);
            notTitle.setLayoutParams(lp2);
        } else {
            lp2 = (LinearLayout.LayoutParams) notTitle.getLayoutParams();
            lp2.bottomMargin = DeviceUtils.dpToPx(15);
            notTitle.setLayoutParams(lp2);
        }
        // A global layout listener runs after each layout pass of the message view, when its
        // measured size and line layout are available.
        messageTextview.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLineListener(this));
    }
}
