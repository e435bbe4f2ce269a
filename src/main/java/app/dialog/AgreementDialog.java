/*
 * Shows a modal agreement prompt with an affirm button, a deny button and a text in which two
 * titles can be tapped; each title opens AgreementActivity with a "type" extra of 0 or 1. Both
 * constructors store the listener and the labels, then call setupWindow and then setupText. The
 * order matters because setupText reads affirmText and denyText and looks up views in the layout
 * that setupWindow installs. onClick sends the affirm button through a network check before
 * listener.onConfirm and sends the deny button straight to listener.onCancel, and both paths
 * dismiss. Back presses and outside touches do nothing, so only the buttons close it.
 */
package app.dialog;

import app.ai.state.ConfirmCallback;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AgreementActivity;

import app.ai.state.AgreementAcceptor;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.push.job.NetworkUtil;
import app.util.AppUtils;
import app.util.DeviceUtils;

public final class AgreementDialog extends Dialog implements View.OnClickListener {
  /**
   * Receives the button outcomes; the AgreementAcceptor constructor stores its argument here, so
   * that type is assignable to ConfirmCallback.
   */
  public final ConfirmCallback listener;
  /**
   * Button labels read once by setupText; an empty value selects the fallback, and changing them
   * after construction does not relabel the buttons.
   */
  public String affirmText;
  public String denyText;

  /**
   * Empty override, so the back key neither cancels nor dismisses the dialog.
   */
  public final void onBackPressed() {
  }

  public final void setupWindow() {
    // Window features must be requested before content is set, so this has to stay ahead of
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    setContentView(R.layout.dialog_agreement);
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    ColorDrawable colorDrawable = new ColorDrawable(0xFFFFFF);
    window.setBackgroundDrawable(colorDrawable);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Sizes the window from the display, e.g. a 1080 x 2340 px display gives an 864 x 1287 px
    // window.
    params.width = (int)(DeviceUtils.getDisplayWidth() * 0.8D);
    params.height = (int)(DeviceUtils.getDisplayHeight() * 0.55D);
    params.dimAmount = 0.65F;
    params.y = -10;
    getWindow().setAttributes(params);
    setCanceledOnTouchOutside(false);
  }

  public final void setupText() {
    TextView tvAgreement = findViewById(R.id.tv_agreement);
    Button btnDeny = findViewById(R.id.btn_deny);
    Button btnAffirm = findViewById(R.id.btn_affirm);
    String affirmString = affirmText;
    if (!TextUtils.isEmpty(affirmString)) {
      btnAffirm.setText(affirmString);
    } else {
      btnAffirm.setText(getContext().getString(R.string.agreement_affirm));
    }
    String denyString = denyText;
    if (!TextUtils.isEmpty(denyString)) {
      btnDeny.setText(denyString);
    } else {
      // With no deny text, one specific channel name gets a literal label and every other channel
      // gets the warning_not_use_now string.
      String channelName = AppUtils.getChannelName();
      String androidSpecificText = getContext().getString(R.string.warning_not_use_now);
      if (channelName.equals("samsung")) {
        btnDeny.setText("不同意");
      } else {
        btnDeny.setText(getContext().getString(R.string.warning_not_use_now));
      }
    }
    btnDeny.setOnClickListener(this);
    btnAffirm.setOnClickListener(this);
    // LinkMovementMethod routes taps to the ClickableSpans set below; without it the titles are
    // coloured but do not respond.
    tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    tvAgreement.setMaxHeight((int)(DeviceUtils.getDisplayHeight() * 0.618D));
    Context context = this.getContext();
    String userAgreement = context.getString(R.string.warning_privacy_msg1);
    String privacyPolicy = context.getString(R.string.warning_privacy_msg2);
    String appName = context.getString(com.wang.avi.R.string.app_name);
    // Both titles must occur in the formatted message, otherwise lastIndexOf returns -1 and
    // setSpan throws; a title that occurs more than once is styled only at its last occurrence.
    String fullMessage = getContext().getString(R.string.warning_privacy_msg, appName, userAgreement, privacyPolicy);
    int userAgreementStart = fullMessage.lastIndexOf(userAgreement);
    int privacyPolicyStart = fullMessage.lastIndexOf(privacyPolicy);
    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(fullMessage);
    int highlightColor = -4495531;
    spannableBuilder.setSpan(new ForegroundColorSpan(highlightColor), userAgreementStart, userAgreementStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableBuilder.setSpan(new ForegroundColorSpan(highlightColor), privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    // The tappable range drops a leading 《 and a trailing 》 while the colour span covers them,
    // e.g. a six-character bracketed title at index 20 is coloured over 20..26 but tappable over
    // 21..25.
    spannableBuilder.setSpan(new ClickableSpan() {
      public void onClick(View view) {
        Context context1 = getContext();
        Intent intent = new Intent(context1, AgreementActivity.class);
        // Type 0 marks the user-agreement link; the privacy-policy span below sends 1.
        intent.putExtra("type", 0);
        getContext().startActivity(intent);
      }

      public final void updateDrawState(TextPaint textPaint) {
        // super applies the ClickableSpan link styling, including the underline, and the next line
        // replaces only its colour.
        super.updateDrawState(textPaint);
        textPaint.setColor(highlightColor);
      }
    }, userAgreement.startsWith("《") ? userAgreementStart + 1 : userAgreementStart,
    userAgreement.endsWith("》") ? userAgreementStart + userAgreement.length() - 1 : userAgreementStart + userAgreement.length(),
    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableBuilder.setSpan(new ClickableSpan() {
      public void onClick(View view) {
        Context context1 = getContext();
        Intent intent = new Intent(context1, AgreementActivity.class);
        intent.putExtra("type", 1);
        getContext().startActivity(intent);
      }

      public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(highlightColor);
      }
    }, privacyPolicy.startsWith("《") ? privacyPolicyStart + 1 : privacyPolicyStart,
    privacyPolicy.endsWith("》") ? privacyPolicyStart + privacyPolicy.length() - 1 : privacyPolicyStart + privacyPolicy.length(),
    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    tvAgreement.setText(spannableBuilder);
  }

  public void onClick(View target) {
    int viewId = target.getId();
    if (viewId == R.id.btn_affirm) {
      // A network state of 0 shows a toast and leaves the dialog open without telling the
      // listener.
      if (NetworkUtil.getNetworkState() == 0) {
        ToastHelper.showToast("请检查网络后重试~");
      } else {
        listener.onConfirm();
        dismiss();
      }
    }
    // The two ids differ, so at most one of these branches runs per click.
    if (target.getId() == R.id.btn_deny) {
      listener.onCancel();
      dismiss();
    }
  }

  /**
   * Leaves both labels empty, so setupText uses the resource fallbacks.
   */
  public AgreementDialog(@NonNull Activity activity, AgreementAcceptor agreementAcceptor) {
    super(activity);
    affirmText = "";
    denyText = "";
    this.listener = agreementAcceptor;
    setupWindow();
    setupText();
  }

  public AgreementDialog(@NonNull Context context, ConfirmCallback callback) {
    super(context);
    affirmText = "";
    denyText = "";
    this.listener = callback;
    // These overwrite the empty defaults before setupText reads them, so this variant shows
    // literal labels.
    this.affirmText = "确定";
    this.denyText = "暂不绑定";
    setupWindow();
    setupText();
  }
}
