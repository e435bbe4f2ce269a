/*
 * Clickable text span that paints its text in the colour passed in and, when tapped, starts
 * AgreementActivity from the stored activity with a "type" extra of 1.
 * WarningDialog2.setPrivacyLinks places it over the privacy-policy title.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvetro.retouch.activity.AgreementActivity;

public final class PrivacyPolicySpan extends ClickableSpan {
  public final Activity activity;

  public final int color;

  public final void updateDrawState(TextPaint textPaint) {
    // super keeps the standard link styling, including the underline; only the colour is then
    // replaced.
    super.updateDrawState(textPaint);
    textPaint.setColor(color);
  }

  public void onClick(View view) {
    Activity activity = this.activity;
    Intent intent = new Intent(activity, AgreementActivity.class);
    intent.putExtra("type", 1);
    activity.startActivity(intent);
  }

  public PrivacyPolicySpan(Activity activity, int color) {
    this.activity = activity;
    this.color = color;
  }
}
