/*
 * Builds a custom confirm/cancel dialog from the dialog_warning layout and wires its controls to
 * small listener objects that share this instance by reading its public dialog and callback
 * fields. The constructor does all the view setup, choosing sizes, text sizes and margins from
 * AppUtils.isHighDensity. It also registers ButtonLayoutListener to adjust the button gap once the
 * message is measured. Callers set callback, may adjust the built views with setPrivacyText,
 * setMessageCentered or setDialogOptions, and then call show.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ImageUtils;
import app.dialog.UserAgreementSpan;
import app.ui.util.AppUtils;

import com.obvetro.retouch.R;

public class WarningDialog {
    /**
     * The wrapped dialog. All the listeners reach views and dismissal through it, and every setter
     * looks its views up by id in its window.
     */
    public Dialog dialog;
    /**
     * Optional receiver of confirm, cancel and dismiss events. The listeners read it at click time
     * and skip it when it is null, so it can be set at any time after construction.
     */
    public Callback callback;


    /**
     * 对话框
     *
     * @param mContext
     * @param title
     * @param message
     * @param confirm
     * @param cancel
     */
    public WarningDialog(Context mContext, String title, String message, String confirm, String cancel) {

        //初始化dialog
        dialog = new Dialog(mContext, R.style.MyDialog);
        //点击外部可以消失
        dialog.setCanceledOnTouchOutside(true);
        //可以返回按钮取消
        dialog.setCancelable(true);
        //设置回调
        dialog.setOnDismissListener(new WarningDismissListener(this));
        Window window = dialog.getWindow();
        //加载布局文件
        window.setContentView(R.layout.dialog_warning);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        // Lets the dialog window show above the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView tvTitle = window.findViewById(R.id.tv_title);
        // A null or empty title falls back to the warning_hint string.
        tvTitle.setText(TextUtils.isEmpty(title) ? mContext.getString(R.string.warning_hint) : title);

        //提取一个复用标记
        boolean isHighDensity = AppUtils.isHighDensity();


        // Fixed opaque theme colour for the close circle and both buttons; the pressed colour is
        // this colour passed through AppUtils.scaleColorAlpha with 0.5.
        int colorTheme = 0xFF765453;
        int colorThemePressed = AppUtils.scaleColorAlpha(colorTheme, 0.5f);

        //右上角关闭
        RelativeLayout rlClose = window.findViewById(R.id.rl_close);
        GradientDrawable statePressed = new GradientDrawable();
        statePressed.setShape(GradientDrawable.OVAL);
        statePressed.setColor(colorTheme);
        // An alpha of 179 out of 255 is about 70% opacity.
        statePressed.setAlpha(179);
        AppUtils.setBackgroundCompat(rlClose, statePressed);


        ImageView ivClose = window.findViewById(R.id.iv_close);

        // The close icon uses warning_close for both states, with white and the theme colour
        // scaled by 0.7 as its two colours, switched on state_pressed.
        StateListDrawable stateDrawable = ImageUtils.createImageStateDrawable(
                Color.WHITE,
                AppUtils.scaleColorAlpha(colorTheme, 0.7f),
                R.drawable.warning_close
                ,R.drawable.warning_close
                , android.R.attr.state_pressed);
        ivClose.setImageDrawable(stateDrawable);

        //点击右上角关闭
        RelativeLayout rlCloseClick = window.findViewById(R.id.rl_close_click);
        // Taps are taken by rl_close_click, not by rl_close, which draws the circle;
        // setDialogOptions hides only rl_close.
        rlCloseClick.setOnClickListener(new CloseClickListener(this));

        //中间Message
        TextView tvMessage = window.findViewById(R.id.tv_message);
        // Newlines become <br> because Html.fromHtml treats a plain line break as white space; an
        // empty message leaves the text view with no text.
        message = message.replace("\n", "<br>");
        tvMessage.setText(TextUtils.isEmpty(message) ? null : Html.fromHtml(message));
        tvMessage.setGravity(Gravity.CENTER);
        RelativeLayout rlOk = window.findViewById(R.id.rl_ok);
        //确认按钮
        Button btnOk = window.findViewById(R.id.btn_ok);
        btnOk.setText(confirm);
        btnOk.setOnClickListener(new OkClickListener(this));
        //设置按钮正常和按下透明度渐变
        int radius = AppUtils.dp2px(5);

        // A single 5dp radius, passed as a one-element array, rounds both button backgrounds.
        StateListDrawable stateListDrawableStart = ImageUtils.createCornerStateDrawable(colorTheme, colorThemePressed
                , new float[]{radius}, android.R.attr.state_pressed);

        AppUtils.setBackgroundCompat(btnOk, stateListDrawableStart);

        //如果确认按钮为空，隐藏掉
        if (!TextUtils.isEmpty(confirm)) {
            // When confirm is empty, the cancel container's margins below switch to the equal 53dp
            // or 50dp values that centre it alone.
            rlOk.setVisibility(View.VISIBLE);
        } else
            rlOk.setVisibility(View.GONE);
        //取消按钮，同上
        RelativeLayout rlCancel = window.findViewById(R.id.rl_cancel);
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));

        stateListDrawableStart = ImageUtils.createCornerStateDrawable(colorTheme, colorThemePressed
                , new float[]{radius}
                , android.R.attr.state_pressed);

        // Only the cancel background is drawn at alpha 179, so it is partly transparent while the
        // ok background keeps full opacity.
        stateListDrawableStart.setAlpha(179);

        AppUtils.setBackgroundCompat(btnCancel, stateListDrawableStart);

        if (!TextUtils.isEmpty(cancel)) {
            rlCancel.setVisibility(View.VISIBLE);
        } else
            rlCancel.setVisibility(View.GONE);

        // setTextSize takes sp; high-density screens get the smaller set, for example a 14sp title
        // instead of 17sp.
        tvTitle.setTextSize(isHighDensity ? 14 : 17);
        tvMessage.setTextSize(isHighDensity ? 13 : 15);
        btnOk.setTextSize(isHighDensity ? 14 : 16);
        btnCancel.setTextSize(isHighDensity ? 14 : 16);

        LinearLayout llParent = window.findViewById(R.id.ll_parent);
        AppUtils.setBackgroundCompat(llParent, ImageUtils.createRoundRectDrawable(Color.WHITE, (float) AppUtils.dp2px(10)));
        FrameLayout.LayoutParams parentLayoutParams = (FrameLayout.LayoutParams) llParent.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth();
        // The card is 71% of the screen width on high density and 81% otherwise; a 1080px screen
        // gives 766 or 874px after truncation.
        if (isHighDensity) {
            parentLayoutParams.width = (int) (screenWidth * 0.71);
        } else {
            parentLayoutParams.width = (int) (screenWidth * 0.81);
        }

        if (isHighDensity) {
            // High density shrinks the close circle to 18dp with 6dp padding and 13dp margins;
            // otherwise it is 23dp with 8dp padding and 10dp margins.
            RelativeLayout.LayoutParams closeLayout = (RelativeLayout.LayoutParams) rlClose.getLayoutParams();
            closeLayout.height = AppUtils.dp2px(18);
            closeLayout.width = AppUtils.dp2px(18);
            closeLayout.topMargin = AppUtils.dp2px(13);
            closeLayout.rightMargin = AppUtils.dp2px(13);
            rlClose.setLayoutParams(closeLayout);
            int padding = AppUtils.dp2px(6);
            rlClose.setPadding(padding, padding, padding, padding);
        } else {
            RelativeLayout.LayoutParams closeLayout = (RelativeLayout.LayoutParams) rlClose.getLayoutParams();
            closeLayout.height = AppUtils.dp2px(23);
            closeLayout.width = AppUtils.dp2px(23);
            closeLayout.topMargin = AppUtils.dp2px(10);
            closeLayout.rightMargin = AppUtils.dp2px(10);
            rlClose.setLayoutParams(closeLayout);
            int padding = AppUtils.dp2px(8);
            rlClose.setPadding(padding, padding, padding, padding);
        }

        // Bottom margin below the content block: 10dp on high density, 15dp otherwise.
        LinearLayout llNotTitle = window.findViewById(R.id.ll_notTitle);
        if (isHighDensity) {
            LinearLayout.LayoutParams lnParams = (LinearLayout.LayoutParams) llNotTitle.getLayoutParams();
            lnParams.bottomMargin = AppUtils.dp2px(10);
            llNotTitle.setLayoutParams(lnParams);
        } else {
            LinearLayout.LayoutParams lnParams = (LinearLayout.LayoutParams) llNotTitle.getLayoutParams();
            lnParams.bottomMargin = AppUtils.dp2px(15);
            llNotTitle.setLayoutParams(lnParams);
        }


        // Side margins of the message: 18dp on high density, 15dp otherwise.
        if (isHighDensity) {
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            tvParams.setMargins(AppUtils.dp2px(18), 0, AppUtils.dp2px(18), 0);
            tvMessage.setLayoutParams(tvParams);
        } else {
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            tvParams.setMargins(AppUtils.dp2px(15), 0, AppUtils.dp2px(15), 0);
            tvMessage.setLayoutParams(tvParams);

        }
        // Registered after the message text and margins are final, so the listener's first layout
        // pass sees the real line count; it removes itself after one run.
        tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonLayoutListener(this));
        // The ok and cancel margins mirror each other. With both buttons shown on high density, ok
        // gets 8dp left and 23dp right while cancel gets 23dp left and 8dp right. A button shown
        // alone gets 53dp on both sides, or 50dp when not high density.
        if (isHighDensity) {
            int leftMargin, rightMargin;
            if (!TextUtils.isEmpty(cancel)) {
                leftMargin = AppUtils.dp2px(8);
                rightMargin = AppUtils.dp2px(23);

            } else {
                leftMargin = AppUtils.dp2px(53);
                rightMargin = AppUtils.dp2px(53);
            }
            LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) rlOk.getLayoutParams();
            okParams.setMargins(leftMargin, 0, rightMargin, 0);
            rlOk.setLayoutParams(okParams);
        } else {
            int leftMargin, rightMargin;
            if (!TextUtils.isEmpty(cancel)) {
                leftMargin = AppUtils.dp2px(6);
                rightMargin = AppUtils.dp2px(20);

            } else {
                leftMargin = AppUtils.dp2px(50);
                rightMargin = AppUtils.dp2px(50);
            }
            LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) rlOk.getLayoutParams();
            okParams.setMargins(leftMargin, 0, rightMargin, 0);
            rlOk.setLayoutParams(okParams);
        }
        if (isHighDensity) {
            int leftMargin, rightMargin;
            if (!TextUtils.isEmpty(confirm)) {
                leftMargin = AppUtils.dp2px(23);
                rightMargin = AppUtils.dp2px(8);

            } else {
                leftMargin = AppUtils.dp2px(53);
                rightMargin = AppUtils.dp2px(53);
            }
            LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) rlCancel.getLayoutParams();
            cancelParams.setMargins(leftMargin, 0, rightMargin, 0);
            rlCancel.setLayoutParams(cancelParams);
        } else {
            int leftMargin, rightMargin;
            if (!TextUtils.isEmpty(confirm)) {
                leftMargin = AppUtils.dp2px(20);
                rightMargin = AppUtils.dp2px(6);

            } else {
                leftMargin = AppUtils.dp2px(50);
                rightMargin = AppUtils.dp2px(50);
            }
            LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) rlCancel.getLayoutParams();
            cancelParams.setMargins(leftMargin, 0, rightMargin, 0);
            rlCancel.setLayoutParams(cancelParams);
        }

    }




    /**
     * Turns the message into the privacy notice. It formats warning_privacy_msg with the app name
     * and two link titles, colours both titles, and makes them clickable: the first through
     * UserAgreementSpan and the second through AgreementSpan. LinkMovementMethod lets taps reach
     * the ClickableSpans. The height is capped at 61.8% of the screen, and left gravity replaces
     * the centring set in the constructor. Does nothing when dialog is null.
     */
    public void setPrivacyText(final Activity activity) {

        if (dialog != null) {
            TextView tvMessage = dialog.getWindow().findViewById(R.id.tv_message);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setMaxHeight((int) (AppUtils.getScreenHeight() * 0.618));
            String privacy2 = dialog.getContext().getString(R.string.warning_privacy_msg1);
            String agreement = dialog.getContext().getString(R.string.warning_privacy_msg2);

            String text = dialog.getContext().getString(R.string.warning_privacy_msg, dialog.getContext().getString(R.string.app_name), privacy2, agreement);
            // indexOf finds the first occurrence of each title. Both titles must appear in the
            // formatted text, since a result of -1 would give setSpan an invalid range.
            int index1 = text.indexOf(privacy2);
            int index2 = text.indexOf(agreement);


            SpannableStringBuilder style = new SpannableStringBuilder(text);//创建一个SpannableStringBuilder对象
            int color = AppUtils.getColor(R.color.theme);
            style.setSpan(new ForegroundColorSpan(color), index1, index1 + privacy2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
            style.setSpan(new ForegroundColorSpan(color), index2, index2 + agreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色

            //设置指定位置文字的点击事件
            UserAgreementSpan span1 = new UserAgreementSpan(activity, color);
            //根据实际布局需要决定点击区域
            int start1 = privacy2.startsWith("《") ? index1 + 1 : index1;
            // The click range skips a leading 《 and a trailing 》, while the colour span covers the
            // brackets. For example, a six-character bracketed title at index 10 gets the click
            // range 11 to 15, which covers its four inner characters.
            int end1 = privacy2.endsWith("》") ? index1 + privacy2.length() - 1 : index1 + privacy2.length();
            style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的点击事件

            AgreementSpan span2 = new AgreementSpan(this, activity, color);
            //根据实际布局需要决定点击区域
            int start2 = agreement.startsWith("《") ? index2 + 1 : index2;
            int end2 = agreement.endsWith("》") ? index2 + agreement.length() - 1 : index2 + agreement.length();
            style.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的点击事件
            tvMessage.setText(style);
            tvMessage.setGravity(Gravity.LEFT);
        }
    }



    /**
     * Any exception from Dialog.show is printed and swallowed, so a failed show never reaches the
     * caller.
     */
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Only true has an effect; false leaves the gravity as it is, so this cannot undo the left
     * alignment set by setPrivacyText.
     */
    public void setMessageCentered(boolean centered) {
        TextView tvMessage = dialog.getWindow().findViewById(R.id.tv_message);
        if (centered) {
            tvMessage.setGravity(Gravity.CENTER);
        }
    }

    /**
     * cancelable governs the back key, onTouchOutside governs taps outside the dialog, and
     * showClose toggles rl_close. The first two override the constructor's values of true.
     */
    public void setDialogOptions(boolean cancelable, boolean onTouchOutside, boolean showClose) {
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        dialog.setCancelable(cancelable);

        RelativeLayout rlClose = dialog.getWindow().findViewById(R.id.rl_close);
        if (showClose) {
            rlClose.setVisibility(View.VISIBLE);
        } else
            rlClose.setVisibility(View.GONE);
    }

    /**
     * Every dismissal, whether made here or by the listeners, reaches callback.onDismiss through
     * WarningDismissListener.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * onConfirm and onCancel come from the two buttons, and onDismiss comes on every dismissal, so
     * a button click delivers two events.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
        void onDismiss();

    }

}
