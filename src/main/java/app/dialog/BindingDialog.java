/*
 * Builds a cancellable two-button prompt in a styled Dialog owned by this holder, then sizes and
 * spaces each part for either a high-density or a normal screen. The constructor wires the close
 * area, OK, cancel, the checkbox and dismissal to small listener classes that each receive this
 * holder. It also registers BindingMarginListener, which sets the button row's top margin once the
 * message has been laid out. titleView and messageView are exposed so callers can fill them before
 * calling show, which opens the dialog only when it is not already showing.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class BindingDialog{
    public final TextView titleView;
    public final TextView messageView;
    public WarningDialog2.CheckListener cancelListener;
    public final Dialog dialog;
    public WarningDialog2.Callback2 listener;

    public BindingDialog(MainActivity mainActivity) {
        this.dialog = new Dialog(mainActivity, R.style.MyDialog);
        // Both back and outside taps close it, and either path reaches the DismissForwarder
        // registered on the next line.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.setOnDismissListener(new DismissForwarder(this));
        Window window = this.dialog.getWindow();
        // Content is set on the window itself, so every view below is looked up through
        // window.findViewById.
        window.setContentView(R.layout.dialog_binding);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        // Lets the dialog appear over the lock screen and keeps the status bar translucent behind
        // it.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        TextView textView = (TextView)window.findViewById(R.id.tv_title);
        this.titleView = textView;
        CheckBox checkBox = (CheckBox)window.findViewById(R.id.cb_showtips);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Read once, and every text size, width, margin and padding below branches on this flag,
        // with smaller values on high-density screens.
        boolean highDensity = DeviceUtils.isHighDensity();
        View closeLayout = (RelativeLayout)window.findViewById(R.id.rl_close);
        // Oval backdrop for the close area, in the same color int the buttons use, at alpha 179 of
        // 255, about 70% opaque.
        GradientDrawable closeBackground = new GradientDrawable();
        closeBackground.setShape(GradientDrawable.OVAL);
        closeBackground.setColor(-9022381);
        closeBackground.setAlpha(179);
        closeLayout.setBackground(closeBackground);
        ImageView imageView = (ImageView)window.findViewById(R.id.iv_close);
        imageView.setImageDrawable(ImageUtils2.background(-1, androidx.collection.ColorAndCheckHelpers.withAlpha(0.7F, -9022381),
                R.drawable.warning_close, R.drawable.warning_close, android.R.attr.state_pressed));
        RelativeLayout relativeLayout = (RelativeLayout)window.findViewById(R.id.rl_close_click);
        // The touch target is the surrounding rl_close_click layout, not the close icon itself.
        relativeLayout.setOnClickListener(new DismissDialogClickListener(this));
        TextView msgTv = (TextView)window.findViewById(R.id.tv_message);
        this.messageView = msgTv;
        msgTv.setGravity(Gravity.CENTER);
        View rl_ok = (RelativeLayout)window.findViewById(R.id.rl_ok);

        Button okButton = (Button)window.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new CancelDialogClickListener(this));
        // One radius in pixels, shared by the rounded selectors of both buttons.
        int dp = DeviceUtils.dpToPx(5.0f);
        int pressedColor = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5F, -9022381);
        float[] radii = new float[]{dp};
        okButton.setBackground(ImageUtils2.createPressedRoundedSelector(-9022381, pressedColor, radii));
        View rl_cancel = (RelativeLayout)window.findViewById(R.id.rl_cancel);
        Button tv_Cancel = (Button)window.findViewById(R.id.btn_cancel);
        tv_Cancel.setOnClickListener(new DialogDismissListener3(this));
        // Built again rather than reusing the OK button's drawable, because setAlpha changes the
        // drawable it is called on and only the cancel button should be dimmed.
        Drawable background = ImageUtils2.createPressedRoundedSelector(-9022381, pressedColor, radii);
        background.setAlpha(179);
        tv_Cancel.setBackground(background);

        // The float overload of setTextSize takes sp; high density uses 19, 15 and 14 where normal
        // screens use 22, 17 and 16.
        this.titleView.setTextSize(highDensity ? 19.0F : 22.0F);
        msgTv.setTextSize(highDensity ? 15.0F : 17.0F);
        okButton.setTextSize(highDensity ? 14.0F : 16.0F);
        tv_Cancel.setTextSize(highDensity ? 14.0F : 16.0F);
        LinearLayout llParent = (LinearLayout)window.findViewById(R.id.ll_parent);
        llParent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(10.0f), -1));
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams)llParent.getLayoutParams();

        // The dialog is 71% of the display width on high density and 81% otherwise; a 1080 px
        // display gives 766 or 874 px after truncation.
        int disW = DeviceUtils.getDisplayWidth();
        if (highDensity) {
            parentParams.width = (int)(disW * 0.71);
        } else {
            parentParams.width = (int)(disW * 0.81);
        }

        // Close area is 18 dp square with 13 dp top and right margins and 6 dp padding on high
        // density, otherwise 23 dp, 10 dp and 8 dp.
        if (highDensity) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeLayout.getLayoutParams();
            closeParams.height = DeviceUtils.dpToPx(18.0f);
            closeParams.width = DeviceUtils.dpToPx(18.0f);
            closeParams.topMargin = DeviceUtils.dpToPx(13.0f);
            closeParams.rightMargin = DeviceUtils.dpToPx(13.0f);
            closeLayout.setLayoutParams(closeParams);
            int padding = DeviceUtils.dpToPx(6.0f);
            closeLayout.setPadding(padding, padding, padding, padding);
        } else {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeLayout.getLayoutParams();
            closeParams.height = DeviceUtils.dpToPx(23.0f);
            closeParams.width = DeviceUtils.dpToPx(23.0f);
            closeParams.topMargin = DeviceUtils.dpToPx(10.0f);
            closeParams.rightMargin = DeviceUtils.dpToPx(10.0f);
            closeLayout.setLayoutParams(closeParams);
            int padding = DeviceUtils.dpToPx(8.0f);
            closeLayout.setPadding(padding, padding, padding, padding);
        }
        View llNotTitle = (LinearLayout)window.findViewById(R.id.ll_notTitle);
        // Bottom margin of ll_notTitle is 10 dp on high density and 15 dp otherwise.
        if (highDensity) {
            LinearLayout.LayoutParams notTitleParams = (LinearLayout.LayoutParams)llNotTitle.getLayoutParams();
            notTitleParams.bottomMargin = DeviceUtils.dpToPx(10.0f);
            llNotTitle.setLayoutParams(notTitleParams);
        } else {
            LinearLayout.LayoutParams notTitleParams = (LinearLayout.LayoutParams)llNotTitle.getLayoutParams();
            notTitleParams.bottomMargin = DeviceUtils.dpToPx(15.0f);
            llNotTitle.setLayoutParams(notTitleParams);
        }

        // The message gets 18 dp side margins on high density and 15 dp otherwise, with no top or
        // bottom margin.
        if (highDensity) {
            ViewGroup.MarginLayoutParams messageParams = (LinearLayout.LayoutParams)msgTv.getLayoutParams();
            int margin = DeviceUtils.dpToPx(18.0f);
            messageParams.setMargins(margin, 0, margin, 0);
            msgTv.setLayoutParams(messageParams);
        } else {
            ViewGroup.MarginLayoutParams messageParams = (LinearLayout.LayoutParams)msgTv.getLayoutParams();
            int margin = DeviceUtils.dpToPx(15.0f);
            messageParams.setMargins(margin, 0, margin, 0);
            msgTv.setLayoutParams(messageParams);
        }

        // The button row's spacing depends on how many lines the message wraps to, which is known
        // only after layout, so it is set from a global-layout listener.
        msgTv.getViewTreeObserver().addOnGlobalLayoutListener(new BindingMarginListener(this));
        // Each button gets a wide margin (23 or 20 dp) on one side and a narrow one (8 or 6 dp) on
        // the other, mirrored between OK and cancel.
        if (highDensity) {
            int left = DeviceUtils.dpToPx(8.0f);
            int right = DeviceUtils.dpToPx(23.0f);
            ViewGroup.MarginLayoutParams okParams = (LinearLayout.LayoutParams)rl_ok.getLayoutParams();
            okParams.setMargins(left, 0, right, 0);
            rl_ok.setLayoutParams(okParams);
        } else {
            int left = DeviceUtils.dpToPx(6.0f);
            int right = DeviceUtils.dpToPx(20.0f);
            ViewGroup.MarginLayoutParams okParams = (LinearLayout.LayoutParams)rl_ok.getLayoutParams();
            okParams.setMargins(left, 0, right, 0);
            rl_ok.setLayoutParams(okParams);
        }
        if (highDensity) {
            int left = DeviceUtils.dpToPx(23.0f);
            int right = DeviceUtils.dpToPx(8.0f);
            ViewGroup.MarginLayoutParams cancelParams = (LinearLayout.LayoutParams)rl_cancel.getLayoutParams();
            cancelParams.setMargins(left, 0, right, 0);
            rl_cancel.setLayoutParams(cancelParams);
        } else {
            int left = DeviceUtils.dpToPx(20.0f);
            int right = DeviceUtils.dpToPx(6.0f);
            ViewGroup.MarginLayoutParams cancelParams = (LinearLayout.LayoutParams)rl_cancel.getLayoutParams();
            cancelParams.setMargins(left, 0, right, 0);
            rl_cancel.setLayoutParams(cancelParams);
        }
    }

    /**
     * Calling this while the dialog is already showing does nothing; any exception from show is
     * printed and swallowed, so the caller carries on.
     */
    public final void show() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            try {
                boolean showing = dialog.isShowing();
                if (!showing) {
                    this.dialog.show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
