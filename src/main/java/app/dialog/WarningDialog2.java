/*
 * Builds a cancelable warning dialog from a title, an HTML message, an optional checkbox and
 * affirm and cancel labels; a button row whose label is empty or null is hidden. Fonts, widths,
 * paddings and margins come from one of two fixed sets chosen by DeviceUtils.isHighDensity.
 * Clicks, checkbox changes, dismissal and layout passes go to small listener classes built with
 * this instance. The constructor never assigns the public listener and checkedListener fields, so
 * callers must set them. After construction, setCloseVisible, setMessage and setPrivacyLinks
 * adjust the content, and show displays it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;

public final class WarningDialog2 {
  public final Dialog dialog;
  public Callback2 listener;
  public CheckListener checkedListener;

  public final void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
      return;
    }
  }

  public WarningDialog2(Context context, String title, String message, String affirmText, boolean hasCheckBox, String cancelText) {
    dialog = new Dialog(context, R.style.MyDialog);
    // Back and outside touches cancel by default; setCloseVisible switches both off.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    // Set on the dialog itself, so it also runs when the dialog is cancelled by back or an outside
    // touch.
    dialog.setOnDismissListener(new DialogDismissListener2(this));
    Window window = dialog.getWindow();
    window.setContentView(R.layout.dialog_warning);
    String resolvedTitle;
    window.setWindowAnimations(R.style.DialogWindowAnim);
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    TextView textView = (TextView) window.findViewById(R.id.tv_title);
    // A null or empty title falls back to the warning_hint string, and the resolved title is what
    // the checkbox check below compares.
    if (TextUtils.isEmpty(title)) {
      title = context.getString(R.string.warning_hint);
    }
    resolvedTitle = title;
    textView.setText(resolvedTitle);
    CheckBox checkBox = (CheckBox) window.findViewById(R.id.cb_showtips);
    // Without hasCheckBox the checkbox is neither made visible nor given a listener here.
    if (hasCheckBox) {
      // One specific title literal swaps in a different checkbox label.
      if (resolvedTitle.equals("私密相册")) {
        checkBox.setText("并删除本地文件");
      }
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }
    // Selects between the two fixed size sets used for every font size, width, padding and margin
    // below.
    boolean highDensity = DeviceUtils.isHighDensity();
    RelativeLayout relativeLayout = (RelativeLayout) window.findViewById(R.id.rl_close);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.OVAL);
    gradientDrawable.setColor(-9022381);
    // 179 of 255 is about 70% opacity for the close circle.
    gradientDrawable.setAlpha(179);
    relativeLayout.setBackground(gradientDrawable);
    ((ImageView) window.findViewById(R.id.iv_close)).setImageDrawable(ImageUtils2.createStateDrawable(Color.WHITE, androidx.collection.ColorAndCheckHelpers.withAlpha(0.7F, -9022381), R.drawable.warning_close, R.drawable.warning_close, android.R.attr.state_pressed));
    ((RelativeLayout) window.findViewById(R.id.rl_close_click)).setOnClickListener(new ClickForwarder2(this));
    TextView textView2 = (TextView) window.findViewById(R.id.tv_message);
    // Newlines become <br> before HTML parsing, which would otherwise fold them into spaces, e.g.
    // "a\nb" turns into "a<br>b"; message must be non-null.
    textView2.setText(ImageUtils.fromHtmlText(message.replace("\n", "<br>")));
    textView2.setGravity(Gravity.CENTER);
    RelativeLayout relativeLayout2 = (RelativeLayout) window.findViewById(R.id.rl_ok);
    Button button = (Button) window.findViewById(R.id.btn_ok);
    button.setText(affirmText);
    button.setOnClickListener(new ActionClickListener(this));
    float radius = DeviceUtils.dpToPx(5);
    int strokeColor = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5F, -9022381);
    button.setBackground(ImageUtils2.createPressedRoundedSelector(-9022381, strokeColor, new float[]{radius}));
    // The ok row is hidden when affirmText is empty or null; its text and click listener are still
    // set.
    if (!TextUtils.isEmpty(affirmText)) {
      relativeLayout2.setVisibility(View.VISIBLE);
    } else {
      relativeLayout2.setVisibility(View.GONE);
    }
    RelativeLayout relativeLayout3 = (RelativeLayout) window.findViewById(R.id.rl_cancel);
    Button button2 = (Button) window.findViewById(R.id.btn_cancel);
    button2.setText(cancelText);
    button2.setOnClickListener(new DialogClickListener(this));
    Drawable drawable = ImageUtils2.createPressedRoundedSelector(-9022381, strokeColor, new float[] {radius});
    // Same selector as the ok button, but drawn at 179/255 opacity.
    drawable.setAlpha(179);
    button2.setBackground(drawable);
    if (!TextUtils.isEmpty(cancelText)) {
      relativeLayout3.setVisibility(View.VISIBLE);
    } else {
      relativeLayout3.setVisibility(View.GONE);
    }
    // setTextSize(float) takes sp, so high density gets 14/13/14/14 sp for title, message, ok and
    // cancel against 17/15/16/16 sp otherwise.
    textView.setTextSize(highDensity ? 14F : 17F);
    textView2.setTextSize(highDensity ? 13F : 15F);
    button.setTextSize(highDensity ? 14F : 16F);
    button2.setTextSize(highDensity ? 14F : 16F);
    LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.ll_parent);
    linearLayout.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(10F), Color.WHITE));
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
    int displayWidth = DeviceUtils.getDisplayWidth();
    // On a 1080 px wide display this is 766 px for high density and 874 px otherwise.
    if (highDensity) {
      layoutParams.width = (int)(displayWidth * 0.71D);
    } else {
      layoutParams.width = (int)(displayWidth * 0.81D);
    }
    // The close area shrinks from 23 dp with 8 dp padding to 18 dp with 6 dp padding on high
    // density.
    if (highDensity) {
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
      layoutParams1.height = DeviceUtils.dpToPx(18F);
      layoutParams1.width = DeviceUtils.dpToPx(18F);
      layoutParams1.topMargin = DeviceUtils.dpToPx(13F);
      layoutParams1.rightMargin = DeviceUtils.dpToPx(13F);
      relativeLayout.setLayoutParams(layoutParams1);
      int padding = DeviceUtils.dpToPx(6F);
      relativeLayout.setPadding(padding, padding, padding, padding);
    } else {
      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
      layoutParams2.height = DeviceUtils.dpToPx(23F);
      layoutParams2.width = DeviceUtils.dpToPx(23F);
      layoutParams2.topMargin = DeviceUtils.dpToPx(10F);
      layoutParams2.rightMargin = DeviceUtils.dpToPx(10F);
      relativeLayout.setLayoutParams(layoutParams2);
      int padding = DeviceUtils.dpToPx(8F);
      relativeLayout.setPadding(padding, padding, padding, padding);
    }
    LinearLayout linearLayout2 = (LinearLayout) window.findViewById(R.id.ll_notTitle);
    if (highDensity) {
      LinearLayout.LayoutParams linearLayoutParams3 = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
      linearLayoutParams3.bottomMargin = DeviceUtils.dpToPx(10F);
      linearLayout2.setLayoutParams(linearLayoutParams3);
    } else {
      LinearLayout.LayoutParams linearLayoutParams4 = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
      linearLayoutParams4.bottomMargin = DeviceUtils.dpToPx(15F);
      linearLayout2.setLayoutParams(linearLayoutParams4);
    }
    if (highDensity) {
      LinearLayout.LayoutParams linearLayoutParams5 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
      int dpToPx = DeviceUtils.dpToPx(18F);
      linearLayoutParams5.setMargins(dpToPx, 0, dpToPx, 0);
      textView2.setLayoutParams(linearLayoutParams5);
    } else {
      LinearLayout.LayoutParams linearLayoutParams6 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
      int dpToPx = DeviceUtils.dpToPx(15F);
      linearLayoutParams6.setMargins(dpToPx, 0, dpToPx, 0);
      textView2.setLayoutParams(linearLayoutParams6);
    }
    textView2.getViewTreeObserver().addOnGlobalLayoutListener(new DialogButtonMarginListener(this));
    int leftMargin1;
    int rightMargin1;
    // The ok row's margins depend on whether the cancel row is shown. With both rows it gets 8/23
    // dp (6/20 dp otherwise), and the cancel row gets the mirror 23/8 dp (20/6 dp). With the ok
    // row alone it gets 53 dp (50 dp) on each side.
    if (highDensity) {
      if (!TextUtils.isEmpty(cancelText)) {
        leftMargin1 = DeviceUtils.dpToPx(8F);
        rightMargin1 = DeviceUtils.dpToPx(23F);
      } else {
        leftMargin1 = DeviceUtils.dpToPx(53F);
        rightMargin1 = DeviceUtils.dpToPx(53F);
      }
      LinearLayout.LayoutParams linearLayoutParams5 = (LinearLayout.LayoutParams) relativeLayout2.getLayoutParams();
      linearLayoutParams5.setMargins(leftMargin1, 0, rightMargin1, 0);
      relativeLayout2.setLayoutParams(linearLayoutParams5);
    } else {
      if (!TextUtils.isEmpty(cancelText)) {
        leftMargin1 = DeviceUtils.dpToPx(6F);
        rightMargin1 = DeviceUtils.dpToPx(20F);
      } else {
        leftMargin1 = DeviceUtils.dpToPx(50F);
        rightMargin1 = DeviceUtils.dpToPx(50F);
      }
      LinearLayout.LayoutParams linearLayoutParams6 = (LinearLayout.LayoutParams) relativeLayout2.getLayoutParams();
      linearLayoutParams6.setMargins(leftMargin1, 0, rightMargin1, 0);
      relativeLayout2.setLayoutParams(linearLayoutParams6);
    }
    // Mirror of the ok-row rule, keyed on affirmText instead of cancelText.
    if (highDensity) {
      if (!TextUtils.isEmpty(affirmText)) {
        leftMargin1 = DeviceUtils.dpToPx(23F);
        rightMargin1 = DeviceUtils.dpToPx(8F);
      } else {
        leftMargin1 = DeviceUtils.dpToPx(53F);
        rightMargin1 = DeviceUtils.dpToPx(53F);
      }
      LinearLayout.LayoutParams linearLayoutParams5 = (LinearLayout.LayoutParams) relativeLayout3.getLayoutParams();
      linearLayoutParams5.setMargins(leftMargin1, 0, rightMargin1, 0);
      relativeLayout3.setLayoutParams(linearLayoutParams5);
    } else {
      if (!TextUtils.isEmpty(affirmText)) {
        leftMargin1 = DeviceUtils.dpToPx(20F);
        rightMargin1 = DeviceUtils.dpToPx(6F);
      } else {
        leftMargin1 = DeviceUtils.dpToPx(50F);
        rightMargin1 = DeviceUtils.dpToPx(50F);
      }
      LinearLayout.LayoutParams linearLayoutParams6 = (LinearLayout.LayoutParams) relativeLayout3.getLayoutParams();
      linearLayoutParams6.setMargins(leftMargin1, 0, rightMargin1, 0);
      relativeLayout3.setLayoutParams(linearLayoutParams6);
    }
  }

  /**
   * Whatever b is, this also turns off back and outside-touch cancelling, so afterwards the dialog
   * ends only through its own controls or dismiss().
   */
  public final void setCloseVisible(boolean b) {
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    Window window = dialog.getWindow();

    View view = (RelativeLayout) window.findViewById(R.id.rl_close);
    if (b) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  public final void resetMessage() {
    Window window = dialog.getWindow();
    TextView textView2 = (TextView) window.findViewById(R.id.tv_message);
  }

  /**
   * Same newline-to-<br> conversion as the constructor; gravity and margins stay as they were.
   */
  public final void setMessage(String message) {
    TextView textView = (TextView) dialog.getWindow().findViewById(R.id.tv_message);
    textView.setText(ImageUtils.fromHtmlText(message.replace("\n", "<br>")));
  }

  /**
   * Replaces the message with the agreement text and colours both titles with the theme colour. It
   * then lays a UserAgreementSpan and a PrivacyPolicySpan over the titles, and both start
   * AgreementActivity from activity.
   */
  public final void setPrivacyLinks(Activity activity) {
    if (dialog == null) {
      return;
    }
    TextView hintView = (TextView) dialog.getWindow().findViewById(R.id.tv_message);
    hintView.setMovementMethod(LinkMovementMethod.getInstance());
    hintView.setMaxHeight((int)(DeviceUtils.getDisplayHeight() * 0.618D));
    Context context = dialog.getContext();
    String userAgreement = context.getString(R.string.warning_privacy_msg1);
    String privacyPolicy = context.getString(R.string.warning_privacy_msg2);
    String message = context.getString(R.string.warning_privacy_msg, context.getString(com.wang.avi.R.string.app_name), userAgreement, privacyPolicy);
    // indexOf takes the first occurrence of each title, whereas AgreementDialog uses the last; a
    // title missing from the message yields -1 and setSpan throws.
    int userAgreementStart = message.indexOf(userAgreement);
    int privacyPolicyStart = message.indexOf(privacyPolicy);
    SpannableStringBuilder spannable = new SpannableStringBuilder(message);
    int theme = ImageUtils.getColorCompat(R.color.theme);
    spannable.setSpan(new ForegroundColorSpan(theme), userAgreementStart, userAgreement.length() + userAgreementStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(theme), privacyPolicyStart, privacyPolicy.length() + privacyPolicyStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    // As in AgreementDialog, the tappable range skips a leading 《 and a trailing 》 while the
    // colour span covers the whole title.
    spannable.setSpan(new UserAgreementSpan(activity, theme), userAgreement.startsWith("《") ? userAgreementStart + 1 : userAgreementStart, 
    userAgreement.endsWith("》") ? userAgreement.length() + userAgreementStart - 1 : userAgreementStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannable.setSpan(new PrivacyPolicySpan(activity, theme), privacyPolicy.startsWith("《") ? privacyPolicyStart + 1 : privacyPolicyStart, 
    privacyPolicy.endsWith("》") ? privacyPolicy.length() + privacyPolicyStart - 1 : privacyPolicy.length() + privacyPolicyStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    hintView.setText(spannable);
    // Replaces the centred gravity set in the constructor.
    hintView.setGravity(Gravity.LEFT);
  }

  public final void show() {
    // Exceptions from dialog.show() are printed and not rethrown, so callers get no signal of
    // failure.
    try {
      if (dialog != null) {
        dialog.show();
        return;
      }
    } catch (Exception str) {
      str.printStackTrace();
      return;
    }
  }

  /**
   * Type of the public listener field, with one method each for confirm, cancel and close.
   */
  public interface Callback2 {
    public void onConfirm();

    public void onCancel();

    public void onClose();
  }

  /**
   * Takes a boxed Boolean; CheckedChangeListener passes a primitive boolean, which autoboxes.
   */
  public interface CheckListener {
    public void onChecked(Boolean b);
  }
}
