/*
 * Makes a stretch of text on the pay screen clickable. A tap opens AgreementActivity with type 5,
 * and the span is drawn in a fixed color with no underline.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AgreementSpan extends ClickableSpan
{
  public final PayActivity activity;

  public AgreementSpan(PayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, AgreementActivity.class);
    intent.putExtra("type", 5);
    this.activity.startActivity(intent);
  }

  public final void updateDrawState(TextPaint paint)
  {
    // Calling super first keeps the base link styling, and the lines after it then override the
    // underline and color.
    super.updateDrawState(paint);
    paint.setUnderlineText(false);
    paint.setColor(-6710887);
  }
}
