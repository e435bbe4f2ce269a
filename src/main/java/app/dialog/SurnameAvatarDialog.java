/*
 * Builds a cancelable dialog with a title, a centered editable text field, confirm and cancel
 * buttons and a close button, then sizes and spaces each piece by screen density. Clicks and the
 * dismissal go to separate listener objects, each given this instance. DeviceUtils.isHighDensity()
 * is read once, and its result chooses a smaller, tighter layout for the text, panel, close button
 * and margins; otherwise larger values apply. The constructor only builds the dialog and never
 * shows it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.util.ImageUtils2;
import com.obvetro.retouch.R;

public final class SurnameAvatarDialog {
    /**
     * Not assigned in the constructor, so it stays null until set from outside.
     */
    public DismissCallback callback;
    public Dialog dialog;

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * setContentView runs before any findViewById on the window, because every view lookup below
     * depends on that layout being in place.
     */
    public SurnameAvatarDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Touching outside and pressing back both dismiss the dialog, and either way
        // SurnameDismissListener receives the dismissal.
        dialog.setOnDismissListener(new SurnameDismissListener(this));
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_surname);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        // Show-when-locked lets the dialog appear over the lock screen; translucent status lets
        // the window draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // All three labels are non-empty literals, so the isEmpty checks below take the non-empty
        // branch: the title is used as given and both buttons stay visible.
        String titleStr = "姓氏头像";
        String okButtonStr = "确定";
        String cancelButtonStr = "取消";
        TextView titleView = (TextView) window.findViewById(R.id.tv_title);
        titleView.setText(TextUtils.isEmpty(titleStr) ? context.getString(R.string.warning_hint) : titleStr);
        final CheckBox cb_showtips = (CheckBox) window.findViewById(R.id.cb_showtips);
        boolean isHDPI = DeviceUtils.isHighDensity();
        final RelativeLayout rl_close = (RelativeLayout) window.findViewById(R.id.rl_close);
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.OVAL);
        shape2.setColor(-9022381);
        // Alpha 179 out of 255 is about 70%, matching the 0.7 passed to withAlpha for the close
        // icon.
        shape2.setAlpha(179);
        rl_close.setBackground(shape2);
        ((ImageView) window.findViewById(R.id.iv_close)).setImageDrawable(ImageUtils2.createStateDrawable(
                -1,
                androidx.collection.ColorAndCheckHelpers.withAlpha(0.7F, -9022381),
                R.drawable.warning_close,
                R.drawable.warning_close,
                16842919));
        ((RelativeLayout) window.findViewById(R.id.rl_close_click)).setOnClickListener(new DismissClickListener3(this));
        // The message view is an EditText with centered text, and PhoneConfirmListener receives
        // this same view.
        final EditText textView2 = (EditText) window.findViewById(R.id.tv_message);
        textView2.setGravity(Gravity.CENTER);
        final RelativeLayout rl_ok = (RelativeLayout) window.findViewById(R.id.rl_ok);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setText(okButtonStr);
        ok.setOnClickListener(new PhoneConfirmListener(this, textView2));
        // r starts as a 5 dp button corner radius; r and l are later reused for radii, paddings
        // and margins, and each use assigns them first.
        int r = DeviceUtils.dpToPx(5.0f);
        // l is the shared button color at half alpha, passed alongside it to both button
        // selectors.
        int l = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5F, -9022381);
        float[] radii = {r};
        ok.setBackground(ImageUtils2.createPressedRoundedSelector(-9022381, l, radii));
        rl_ok.setVisibility(TextUtils.isEmpty(okButtonStr) ? View.GONE : View.VISIBLE);
        final RelativeLayout rl_cancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelButtonStr);
        cancel.setOnClickListener(new FlagDismissListener(this));
        Drawable d1 = ImageUtils2.createPressedRoundedSelector(-9022381, l, radii);
        // The cancel background is dimmed to alpha 179, about 70%, so it looks lighter than the
        // confirm button built from the same colors.
        d1.setAlpha(179);
        cancel.setBackground(d1);
        rl_cancel.setVisibility(TextUtils.isEmpty(cancelButtonStr) ? View.GONE : View.VISIBLE);
        // High-density screens get smaller text: title 14 vs 17, message 13 vs 15, buttons 14 vs
        // 16.
        float titleTextSize = isHDPI ? 14.0f : 17.0f;
        float messageTextSize = isHDPI ? 13.0f : 15.0f;
        float okTextSize = isHDPI ? 14.0f : 16.0f;
        float cancelTextSize = isHDPI ? 14.0f : 16.0f;
        titleView.setTextSize(titleTextSize);
        textView2.setTextSize(messageTextSize);
        ok.setTextSize(okTextSize);
        cancel.setTextSize(cancelTextSize);
        // A 10 dp radius for the panel background, which is filled with color -1.
        r = DeviceUtils.dpToPx(10.0f);
        LinearLayout ll = (LinearLayout) window.findViewById(R.id.ll_parent);
        ll.setBackground(ImageUtils2.createRoundedDrawable(r, -1));
        FrameLayout.LayoutParams llparam = (FrameLayout.LayoutParams) ll.getLayoutParams();
        // The panel is 71% of the display width on high density and 81% otherwise; a 1080 px
        // display gives (int) 766.8 = 766 or (int) 874.8 = 874.
        double displayWidth = (double) DeviceUtils.getDisplayWidth();
        if (isHDPI) {
            llparam.width = (int) (0.71d * displayWidth);
        } else {
            llparam.width = (int) (0.81d * displayWidth);
        }
        // Close button: 18 dp square with 13 dp top and right margins and 6 dp padding on high
        // density; otherwise 23 dp, 10 dp and 8 dp.
        if (isHDPI) {
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) rl_close.getLayoutParams();
            param2.height = DeviceUtils.dpToPx(18.0f);
            param2.width = DeviceUtils.dpToPx(18.0f);
            param2.topMargin = DeviceUtils.dpToPx(13.0f);
            param2.rightMargin = DeviceUtils.dpToPx(13.0f);
            rl_close.setLayoutParams(param2);
            r = DeviceUtils.dpToPx(6.0f);
            rl_close.setPadding(r, r, r, r);
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_close.getLayoutParams();
            param.height = DeviceUtils.dpToPx(23.0f);
            param.width = DeviceUtils.dpToPx(23.0f);
            param.topMargin = DeviceUtils.dpToPx(10.0f);
            param.rightMargin = DeviceUtils.dpToPx(10.0f);
            rl_close.setLayoutParams(param);
            r = DeviceUtils.dpToPx(8.0f);
            rl_close.setPadding(r, r, r, r);
        }
        LinearLayout notTitleLayout = (LinearLayout) window.findViewById(R.id.ll_notTitle);
        // Bottom margin of 10 dp or 15 dp below the non-title area, depending on density.
        if (isHDPI) {
            LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) notTitleLayout.getLayoutParams();
            param3.bottomMargin = DeviceUtils.dpToPx(10.0f);
            notTitleLayout.setLayoutParams(param3);
        } else {
            LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) notTitleLayout.getLayoutParams();
            param4.bottomMargin = DeviceUtils.dpToPx(15.0f);
            notTitleLayout.setLayoutParams(param4);
        }
        // The message field gets equal side margins of 18 dp or 15 dp.
        if (isHDPI) {
            LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            l = DeviceUtils.dpToPx(18.0f);
            param6.setMargins(l, 0, l, 0);
            textView2.setLayoutParams(param6);
        } else {
            LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            l = DeviceUtils.dpToPx(15.0f);
            param7.setMargins(l, 0, l, 0);
            textView2.setLayoutParams(param7);
        }
        // ButtonLayoutListener is attached to the message field's tree observer and receives this
        // dialog instance.
        textView2.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonLayoutListener(this));
        int endMargin;
        // Confirm margins: next to a cancel label they are 8/23 dp or 6/20 dp; with no cancel
        // label they would be an equal 53 dp or 50 dp on both sides.
        if (isHDPI) {
            if (TextUtils.isEmpty(cancelButtonStr)) {
                r = DeviceUtils.dpToPx(53.0f);
                endMargin = DeviceUtils.dpToPx(53.0f);
            } else {
                r = DeviceUtils.dpToPx(8.0f);
                endMargin = DeviceUtils.dpToPx(23.0f);
            }
            LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams) rl_ok.getLayoutParams();
            param13.setMargins(r, 0, endMargin, 0);
            rl_ok.setLayoutParams(param13);
        } else {
            int okEndMargin;
            if (TextUtils.isEmpty(cancelButtonStr)) {
                r = DeviceUtils.dpToPx(50.0f);
                okEndMargin = DeviceUtils.dpToPx(50.0f);
            } else {
                r = DeviceUtils.dpToPx(6.0f);
                okEndMargin = DeviceUtils.dpToPx(20.0f);
            }
            LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) rl_ok.getLayoutParams();
            param4.setMargins(r, 0, okEndMargin, 0);
            rl_ok.setLayoutParams(param4);
        }
        // Cancel margins mirror the confirm ones: 23/8 dp or 20/6 dp next to a confirm label, and
        // an equal 53 dp or 50 dp without one.
        if (isHDPI) {
            if (TextUtils.isEmpty(okButtonStr)) {
                r = DeviceUtils.dpToPx(53.0f);
                endMargin = DeviceUtils.dpToPx(53.0f);
            } else {
                r = DeviceUtils.dpToPx(23.0f);
                endMargin = DeviceUtils.dpToPx(8.0f);
            }
            LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams) rl_cancel.getLayoutParams();
            param11.setMargins(r, 0, endMargin, 0);
            rl_cancel.setLayoutParams(param11);
        } else {
            int cancelEndMargin;
            if (TextUtils.isEmpty(okButtonStr)) {
                r = DeviceUtils.dpToPx(50.0f);
                cancelEndMargin = DeviceUtils.dpToPx(50.0f);
            } else {
                r = DeviceUtils.dpToPx(20.0f);
                cancelEndMargin = DeviceUtils.dpToPx(6.0f);
            }
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rl_cancel.getLayoutParams();
            param.setMargins(r, 0, cancelEndMargin, 0);
            rl_cancel.setLayoutParams(param);
        }
    }
}
